// Stand-in for the Parse SDK's SendCallback: told the outcome of sending a push (null when it worked).
package com.parse;

public interface SendCallback {
    void done(ParseException e);
}
