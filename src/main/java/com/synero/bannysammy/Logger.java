/*
 * Sends String.format-formatted debug messages to Android's Log.d under one fixed tag.
 */
package com.synero.bannysammy;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
