// Stand-in for the Parse SDK's ParseQuery: finds the stored objects of one class whose fields equal, or are in,
// the given values; each result is a fresh copy.
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Collection<?>> where = new HashMap<>();

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    /**
     * Returns void here, while Parse returns the query so calls can be chained.
     */
    public void whereEqualTo(String key, Object value) {
        where.put(key, Collections.singleton(value));
    }

    public void whereContainedIn(String key, Collection<?> values) {
        where.put(key, values);
    }

    /**
     * The callback runs before this returns, unlike Parse.
     */
    public void findInBackground(FindCallback<T> callback) {
        callback.done(find(), null);
    }

    public void getFirstInBackground(GetCallback<T> callback) {
        List<T> found = find();
        if (found.isEmpty()) {
            callback.done(null, new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query"));
        } else {
            callback.done(found.get(0), null);
        }
    }

    @SuppressWarnings("unchecked")
    List<T> find() {
        List<T> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> stored : ParseServer.table(className).entrySet()) {
            boolean matches = true;
            for (Map.Entry<String, Collection<?>> condition : where.entrySet()) {
                matches &= condition.getValue().contains(stored.getValue().get(condition.getKey()));
            }
            if (matches) {
                found.add((T) ParseServer.copy(className, stored.getKey()));
            }
        }
        return found;
    }
}
