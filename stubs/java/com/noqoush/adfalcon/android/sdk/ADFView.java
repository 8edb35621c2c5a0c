// Stand-in for the AdFalcon SDK's banner view: a request with a site id loads an ad, one without fails with
// MISSING_PARAM. A tap on a loaded ad opens the ad screen; the user then closes it or leaves for the advertiser.
package com.noqoush.adfalcon.android.sdk;

import android.app.Activity;
import android.view.View;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFView extends View implements ADFAd {
    private ADFListener listener;
    private ADFAdSize size;
    private ADFTargetingParams targeting;
    private boolean testMode;
    private boolean loaded;

    public ADFView(Activity activity) {
        super(activity);
        setOnClickListener(v -> {
            if (loaded) listener.onPresentAdScreen(this);
        });
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** The last argument is not modelled. */
    public void initialize(String siteID, ADFAdSize size, ADFTargetingParams targeting, ADFListener listener, boolean option) {
        this.size = size;
        this.targeting = targeting;
        this.listener = listener;
        loaded = siteID != null && !siteID.isEmpty();
        if (loaded) listener.onLoadAd(this);
        else listener.onError(this, ADFErrorCode.MISSING_PARAM, "siteID is missing");
    }

    public void closeAdScreen() {
        listener.onDismissAdScreen(this);
    }

    public void leaveToAdvertiser() {
        listener.onLeaveApplication();
    }

    public void destroy() {
        loaded = false;
    }

    public ADFAdSize getAdSize() {
        return size;
    }

    public ADFTargetingParams getTargetingParams() {
        return targeting;
    }

    public boolean isTestMode() {
        return testMode;
    }
}
