// Stand-in for the Parse SDK's ParseObject: this client's copy of a server object. Saving copies its fields to
// the in-memory server (ParseServer); fetching copies the stored fields back.
package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParseObject {
    final String className;
    final Map<String, Object> data = new HashMap<>();
    String objectId;

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    /**
     * A stored value that is not a String throws ClassCastException here; Parse returns null
     * instead.
     */
    public String getString(String key) {
        return (String) data.get(key);
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        return (List<T>) data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public Set<String> keySet() {
        return data.keySet();
    }

    /**
     * The callback runs before this returns, unlike Parse's background save.
     */
    public void saveInBackground(SaveCallback callback) {
        callback.done(ParseServer.save(this));
    }

    public void saveEventually() {
        ParseServer.save(this);
    }

    public void saveEventually(SaveCallback callback) {
        callback.done(ParseServer.save(this));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> void fetchInBackground(GetCallback<T> callback) {
        ParseException e = ParseServer.refused(this);
        Map<String, Object> stored = ParseServer.table(className).get(objectId);
        if (e == null && stored == null) {
            e = new ParseException(ParseException.OBJECT_NOT_FOUND, "object not found");
        }
        if (e == null) {
            data.clear();
            data.putAll(stored);
        }
        callback.done(e == null ? (T) this : null, e);
    }

    public void deleteInBackground(DeleteCallback callback) {
        ParseException e = ParseServer.refused(this);
        if (e == null) {
            ParseServer.delete(this);
        }
        callback.done(e);
    }
}
