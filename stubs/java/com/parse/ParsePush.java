// Stand-in for the Parse SDK's ParsePush: subscribes this device's installation to a channel, and sends a
// message to every saved installation a query matches (ParseServer keeps what reached each device).
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParsePush {
    private ParseQuery<ParseInstallation> query;
    private String message;

    public static void subscribeInBackground(String channel, SaveCallback callback) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        List<String> channels = new ArrayList<>();
        if (installation.containsKey("channels")) {
            channels.addAll(installation.<String>getList("channels"));
        }
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
        installation.put("channels", channels);
        installation.saveInBackground(callback);
    }

    public void setQuery(ParseQuery<ParseInstallation> query) {
        this.query = query;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void sendInBackground(SendCallback callback) {
        for (ParseInstallation installation : query.find()) {
            ParseServer.delivered.computeIfAbsent(installation.getString("uniqueDeviceId"), k -> new ArrayList<>()).add(message);
        }
        callback.done(null);
    }
}
