// Stand-in for the Unity Ads SDK: keeps the game id it was initialised with and the activity it shows ads in.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    private static String gameId;
    private static Activity activity;

    public static void init(Activity activity, String gameId) {
        UnityAds.activity = activity;
        UnityAds.gameId = gameId;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static String getGameId() {
        return gameId;
    }

    public static Activity getActivity() {
        return activity;
    }
}
