// Stand-in for the Parse SDK's DeleteCallback: told the outcome of deleting (null when it worked).
package com.parse;

public interface DeleteCallback {
    void done(ParseException e);
}
