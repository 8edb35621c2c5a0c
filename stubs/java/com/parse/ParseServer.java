// Stand-in for the Parse backend (the game's server), kept in memory: the stored fields of every object by class
// and id (users are "_User", installations "_Installation"), user passwords, Facebook links, live sessions, and
// the pushes that reached each device. Not part of the Parse SDK; tests reset it and read pushes from it.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ParseServer {
    static final Map<String, Map<String, Map<String, Object>>> classes = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, String> facebookLinks = new HashMap<>();
    static final Set<String> sessions = new HashSet<>();
    static final Map<String, List<String>> delivered = new HashMap<>();
    private static int lastId;

    public static void reset() {
        classes.clear();
        passwords.clear();
        facebookLinks.clear();
        sessions.clear();
        delivered.clear();
        ParseUser.current = null;
        ParseInstallation.current = null;
    }

    // Ends every session, as when they expire: the next call with one gets INVALID_SESSION_TOKEN.
    public static void expireSessions() {
        sessions.clear();
    }

    // The push messages that reached the installation saved with this uniqueDeviceId.
    public static List<String> pushes(String uniqueDeviceId) {
        List<String> messages = delivered.get(uniqueDeviceId);
        return messages == null ? new ArrayList<String>() : messages;
    }

    static Map<String, Map<String, Object>> table(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    static ParseObject copy(String className, String objectId) {
        ParseObject object = className.equals("_User") ? new ParseUser()
                : className.equals("_Installation") ? new ParseInstallation() : new ParseObject(className);
        object.objectId = objectId;
        object.data.putAll(table(className).get(objectId));
        return object;
    }

    static void openSession(ParseUser user, boolean isNew) {
        user.session = "session" + ++lastId;
        user.isNew = isNew;
        sessions.add(user.session);
    }

    // A user is read, written or deleted only through a live session of its own.
    static ParseException refused(ParseObject object) {
        return object instanceof ParseUser && !sessions.contains(((ParseUser) object).session)
                ? new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token") : null;
    }

    static ParseException save(ParseObject object) {
        ParseException refused = refused(object);
        if (refused != null) {
            return refused;
        }
        Map<String, Map<String, Object>> table = table(object.className);
        if (object instanceof ParseUser) {
            for (Map.Entry<String, Map<String, Object>> stored : table.entrySet()) {
                if (!stored.getKey().equals(object.objectId) && Objects.equals(stored.getValue().get("username"), object.get("username"))) {
                    return new ParseException(202, "username taken");
                }
            }
        }
        if (object.objectId == null) {
            object.objectId = "object" + ++lastId;
        }
        table.put(object.objectId, new HashMap<>(object.data));
        if (object instanceof ParseUser && ((ParseUser) object).password != null) {
            passwords.put(object.objectId, ((ParseUser) object).password);
        }
        return null;
    }

    static void delete(ParseObject object) {
        table(object.className).remove(object.objectId);
        passwords.remove(object.objectId);
        facebookLinks.values().remove(object.objectId);
        if (object instanceof ParseUser) {
            sessions.remove(((ParseUser) object).session);
        }
    }
}
