// Stand-in for the Parse SDK's ParseUser: a ParseObject of class "_User" with a password and a session;
// one user is current on this device.
package com.parse;

import java.util.Map;

public class ParseUser extends ParseObject {
    static ParseUser current;
    String password;
    String session;
    boolean isNew;

    public ParseUser() {
        super("_User");
    }

    public static ParseUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    /**
     * The callback runs before this returns, unlike Parse.
     */
    public static void logInInBackground(String username, String password, LogInCallback callback) {
        for (Map.Entry<String, Map<String, Object>> stored : ParseServer.table("_User").entrySet()) {
            if (username.equals(stored.getValue().get("username")) && password.equals(ParseServer.passwords.get(stored.getKey()))) {
                ParseUser user = (ParseUser) ParseServer.copy("_User", stored.getKey());
                ParseServer.openSession(user, false);
                current = user;
                callback.done(user, null);
                return;
            }
        }
        callback.done(null, new ParseException(ParseException.OBJECT_NOT_FOUND, "invalid login parameters"));
    }

    /**
     * A missing username or password is not checked here; Parse rejects such a sign-up.
     */
    public void signUpInBackground(SignUpCallback callback) {
        ParseServer.openSession(this, true);
        ParseException e = ParseServer.save(this);
        if (e == null) {
            current = this;
        }
        callback.done(e);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return getString("username");
    }

    public boolean isNew() {
        return isNew;
    }
}
