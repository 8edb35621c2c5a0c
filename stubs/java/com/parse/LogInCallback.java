// Stand-in for the Parse SDK's LogInCallback: the logged-in user, or null and the error (both null: cancelled).
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
