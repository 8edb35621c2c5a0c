package com.synero.bannysammy;

import android.app.Activity;

import com.unity3d.ads.android.UnityAds;

public class UnityAdsManager {
    private static final UnityAdsManager sharedInstance = new UnityAdsManager();

    public static UnityAdsManager getInstance() {
        return sharedInstance;
    }

    /** Initialises Unity Ads for this game id, showing its ads in the activity. */
    public void initialize(Activity activity, String gameId) {
        UnityAds.init(activity, gameId);
    }
}
