// Stand-in for the Google side of this device: the Google account signed in on it (or none), the people visible
// to that account, and what Play Games kept for the player (best score per leaderboard, unlocked achievements).
package com.google.android.gms.common;

import com.google.android.gms.plus.model.people.Person;

import java.util.*;

public final class GoogleDevice {
    public static final Map<String, Long> scores = new HashMap<>();
    public static final Set<String> achievements = new HashSet<>();
    private static final List<Person> visible = new ArrayList<>();
    private static Person account;

    public static void reset() {
        account = null;
        visible.clear();
        scores.clear();
        achievements.clear();
    }

    public static void setAccount(String id, String displayName, String imageUrl) {
        account = id == null ? null : new Person(id, displayName, imageUrl);
    }

    public static Person account() {
        return account;
    }

    public static void addVisiblePerson(String id, String displayName, String imageUrl) {
        visible.add(new Person(id, displayName, imageUrl));
    }

    public static List<Person> visiblePeople() {
        return visible;
    }
}
