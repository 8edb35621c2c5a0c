// Stand-in for the AdFalcon SDK's interstitial: a load with a site id makes it ready, one without fails with
// MISSING_PARAM; showing a ready ad opens its screen.
package com.noqoush.adfalcon.android.sdk;

import android.app.Activity;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFInterstitial implements ADFAd {
    private final String siteID;
    private ADFListener listener;
    private boolean ready;

    public ADFInterstitial(Activity activity, String siteID, ADFListener listener, ADFTargetingParams targeting, boolean testing) {
        this.siteID = siteID;
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        ready = siteID != null && !siteID.isEmpty();
        if (ready) listener.onLoadAd(this);
        else listener.onError(this, ADFErrorCode.MISSING_PARAM, "siteID is missing");
    }

    public boolean isReady() {
        return ready;
    }

    public void showInterstitialAd() {
        ready = false;
        if (listener != null) listener.onPresentAdScreen(this);
    }

    public void setListener(ADFListener listener) {
        this.listener = listener;
    }
}
