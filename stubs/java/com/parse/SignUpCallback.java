// Stand-in for the Parse SDK's SignUpCallback: told the outcome of signing up (null when it worked).
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}
