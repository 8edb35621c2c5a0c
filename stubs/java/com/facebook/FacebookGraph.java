// Stand-in for Facebook's servers: an in-memory social graph (people, friends who play, friends who can be
// invited, app requests, kept shares) and the Facebook account signed in on this device.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FacebookGraph {
    private static final Map<String, String[]> people = new HashMap<>(); // id -> {name, picture url}
    private static final Map<String, List<String>> friends = new HashMap<>();
    private static final Map<String, List<String>> invitable = new HashMap<>();
    private static final List<String[]> requests = new ArrayList<>(); // {id, from, to, data}
    private static final List<Object> shares = new ArrayList<>();
    private static String deviceId;
    private static String deviceName;
    private static int lastId;

    public static void reset() {
        people.clear();
        friends.clear();
        invitable.clear();
        requests.clear();
        shares.clear();
        deviceId = deviceName = null;
        lastId = 0;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public static void setDeviceAccount(String id, String name) {
        deviceId = id;
        deviceName = name;
    }

    public static String getDeviceAccountId() {
        return deviceId;
    }

    public static String getDeviceAccountName() {
        return deviceName;
    }

    public static void addPerson(String id, String name, String pictureUrl) {
        people.put(id, new String[] {name, pictureUrl});
    }

    public static void addFriend(String ownerId, String friendId) {
        add(friends, ownerId, friendId);
    }

    public static void addInvitable(String ownerId, String personId) {
        add(invitable, ownerId, personId);
    }

    private static void add(Map<String, List<String>> lists, String owner, String id) {
        if (!lists.containsKey(owner)) lists.put(owner, new ArrayList<String>());
        lists.get(owner).add(id);
    }

    /** Sends an app request to each of the comma-separated recipients; returns the request's id. */
    public static String sendRequest(String from, String to, String data) {
        String id = String.valueOf(++lastId);
        for (String recipient : to.split(",")) requests.add(new String[] {id + "_" + recipient, from, recipient, data});
        return id;
    }

    /** The requests waiting for a person, each as "fromId data". */
    public static List<String> requestsTo(String id) {
        List<String> list = new ArrayList<>();
        for (String[] r : requests) if (r[2].equals(id)) list.add(r[1] + " " + r[3]);
        return list;
    }

    public static String keepShare(Object content) {
        shares.add(content);
        return String.valueOf(++lastId);
    }

    public static List<Object> shares() {
        return shares;
    }

    /** Answers a Graph API call of the user {@code me}; null when the call is not served. */
    static JSONObject serve(String me, String path, Bundle params, HttpMethod method) throws JSONException {
        if (method == HttpMethod.DELETE) {
            for (String[] r : requests) {
                if (r[0].equals(path) && r[2].equals(me)) {
                    requests.remove(r);
                    return new JSONObject().put("success", true);
                }
            }
            return null;
        }
        JSONArray data = new JSONArray();
        if (path.equals("/me/apprequests")) {
            for (String[] r : requests) {
                if (r[2].equals(me)) data.put(new JSONObject().put("id", r[0]).put("from", person(r[1])).put("data", r[3]));
            }
        } else {
            Map<String, List<String>> lists = path.equals("/me/friends") ? friends : path.equals("/me/invitable_friends") ? invitable : null;
            // Paths other than these two lists and /me/apprequests get null, which GraphRequest
            // turns into an error; the Graph API serves many more paths.
            if (lists == null) return null;
            List<String> ids = lists.containsKey(me) ? lists.get(me) : Collections.<String>emptyList();
            // The limit only cuts the list: no paging cursors come back, unlike the Graph API,
            // whose list answers carry a paging object.
            int limit = params != null && params.containsKey("limit") ? Integer.parseInt(params.getString("limit")) : ids.size();
            for (String id : ids.subList(0, Math.min(limit, ids.size()))) {
                JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", people.get(id)[1]));
                data.put(person(id).put("picture", picture));
            }
        }
        return new JSONObject().put("data", data);
    }

    private static JSONObject person(String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", people.containsKey(id) ? people.get(id)[0] : null);
    }
}
