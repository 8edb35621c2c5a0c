// Stand-in for the AdFalcon SDK's ADFAd: what an ad (banner view or interstitial) is to its listener.
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
