// Stand-in for the Parse SDK's ParseInstallation: this device's record (class "_Installation") on the server.
package com.parse;

public class ParseInstallation extends ParseObject {
    static ParseInstallation current;

    ParseInstallation() {
        super("_Installation");
    }

    public static ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation();
        }
        return current;
    }

    public static ParseQuery<ParseInstallation> getQuery() {
        return ParseQuery.getQuery("_Installation");
    }
}
