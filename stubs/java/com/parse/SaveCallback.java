// Stand-in for the Parse SDK's SaveCallback: told the outcome of saving (null when it worked).
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
