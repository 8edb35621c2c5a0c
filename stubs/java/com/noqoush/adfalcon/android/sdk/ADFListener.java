// Stand-in for the AdFalcon SDK's ADFListener: the events of an ad.
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {
    void onLoadAd(ADFAd ad);
    void onError(ADFAd ad, ADFErrorCode errorCode, String errorDescription);
    void onPresentAdScreen(ADFAd ad);
    void onDismissAdScreen(ADFAd ad);
    void onLeaveApplication();
}
