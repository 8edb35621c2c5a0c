// Stand-in for the Parse SDK's ParseException: an error from the server with its code.
package com.parse;

public class ParseException extends Exception {
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int ACCOUNT_ALREADY_LINKED = 208;
    public static final int INVALID_SESSION_TOKEN = 251;
    private final int code;

    ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
