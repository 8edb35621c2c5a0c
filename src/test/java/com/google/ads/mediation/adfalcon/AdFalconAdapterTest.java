/*
 * Drives AdFalconAdapter through the calls the mediation framework makes, and records each
 * listener callback through a dynamic proxy that implements both listener interfaces. Banner
 * requests map each AdSize to an ADFAdSize and copy the request's targeting into the view, and
 * failures are reported by error code. Interstitials are loaded and then shown. After destroy(),
 * taps and shows send no further events.
 */
package com.google.ads.mediation.adfalcon;

import static org.junit.Assert.*;

import android.app.Activity;
import android.location.Location;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.*;

/** The adapter created and called as the mediation framework does. */
@RunWith(RobolectricTestRunner.class)
public class AdFalconAdapterTest {
    /**
     * A Robolectric activity taken through setup, so it is created and resumed, and handed to
     * every ad request.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdFalconAdapter adapter = new AdFalconAdapter();
    /**
     * Callback names in the order they arrive, drained by take().
     */
    private final List<String> events = new ArrayList<>();
    // The framework's listener: the events this adapter sends.
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {MediationBannerListener.class, MediationInterstitialListener.class}, (p, m, a) -> {
                // Every callback must pass the adapter itself as its first argument; otherwise the
                // proxy fails the test.
                assertSame(adapter, a[0]);
                // A callback with a second argument is a failure report, and the name of its error
                // enum is appended, e.g. "onFailedToReceiveAd NO_FILL".
                events.add(m.getName() + (a.length > 1 ? " " + ((Enum<?>) a[1]).name() : ""));
                return null;
            });

    private AdFalconServerParameters params(String siteID) throws Exception {
        // Builds parameters the way the framework does: a new instance of the type the adapter
        // declares, filled by load() from a map of names to values.
        AdFalconServerParameters params = adapter.getServerParametersType().newInstance();
        params.load(Collections.singletonMap("siteID", siteID));
        return params;
    }

    /**
     * Returns the recorded events joined by ", " and empties the list, so each assertion sees only
     * the events since the last take().
     */
    private String take() {
        String taken = String.join(", ", events);
        events.clear();
        return taken;
    }

    @Test
    public void banner() throws Exception {
        MediationBannerListener banner = (MediationBannerListener) listener;
        Location location = new Location("gps");
        location.setLatitude(25.5);
        location.setLongitude(55.25);
        MediationAdRequest request = new MediationAdRequest(new Date(0), AdRequest.Gender.FEMALE,
                Collections.singleton("game"), true, location);
        // The supported sizes in ADFAdSize's order; the smart banner is the auto banner.
        AdSize[] sizes = {AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD, AdSize.IAB_MRECT,
                new AdSize(120, 600), AdSize.SMART_BANNER};
        // sizes[i] must map to ADFAdSize.values()[i], and each request loads at once and reports
        // onReceivedAd.
        for (int i = 0; i < 6; i++) {
            adapter.requestBannerAd(banner, activity, params("s1"), sizes[i], request, null);
            assertEquals(ADFAdSize.values()[i], ((ADFView) adapter.getBannerView()).getAdSize());
            assertEquals("onReceivedAd", take());
        }
        ADFView view = (ADFView) adapter.getBannerView();
        ADFTargetingParams t = view.getTargetingParams();
        // A birthdate of 0 ms, FEMALE as gender 2, both coordinates, the keyword set and the
        // request's testing flag all reach the view's targeting and test mode.
        assertEquals("0 2 25.5 55.25 [game] true", t.getBirthdate().getTime() + " " + t.getGender() + " "
                + t.getLocationLatitude() + " " + t.getLocationLongitude() + " " + t.getKeywords() + " " + view.isTestMode());
        // Two taps on one loaded ad are one click; then the ad screen is closed and the user leaves.
        view.performClick();
        view.performClick();
        view.closeAdScreen();
        view.leaveToAdvertiser();
        // Across the two taps, onClick appears only once, and a screen is presented for each tap.
        assertEquals("onPresentScreen, onClick, onPresentScreen, onDismissScreen, onLeaveApplication", take());

        // An unsupported size (wide skyscraper) keeps the previous view and reports NO_FILL, and
        // an empty siteID then reports INVALID_REQUEST.
        adapter.requestBannerAd(banner, activity, params("s1"), AdSize.IAB_WIDE_SKYSCRAPER, request, null);
        assertSame(view, adapter.getBannerView());
        adapter.requestBannerAd(banner, activity, params(""), AdSize.BANNER, request, null);
        assertEquals("onFailedToReceiveAd NO_FILL, onFailedToReceiveAd INVALID_REQUEST", take());

        // After destroy(), a tap on the kept view sends nothing, so only this load's onReceivedAd
        // is recorded.
        adapter.requestBannerAd(banner, activity, params("s1"), AdSize.BANNER, request, null);
        adapter.destroy();
        adapter.getBannerView().performClick();
        assertEquals("onReceivedAd", take());
    }

    @Test
    public void interstitial() throws Exception {
        MediationInterstitialListener interstitial = (MediationInterstitialListener) listener;
        // A request with no date, gender, keywords or location, and with testing off, is enough
        // for an interstitial.
        MediationAdRequest request = new MediationAdRequest(null, null, null, false, null);
        // An empty siteID fails at once with INVALID_REQUEST and the following show sends nothing;
        // with a valid id the ad loads, and showing it presents the screen.
        adapter.requestInterstitialAd(interstitial, activity, params(""), request, null);
        adapter.showInterstitial();
        adapter.requestInterstitialAd(interstitial, activity, params("s2"), request, null);
        adapter.showInterstitial();
        assertEquals("onFailedToReceiveAd INVALID_REQUEST, onReceivedAd, onPresentScreen", take());

        adapter.requestInterstitialAd(interstitial, activity, params("s2"), request, null);
        // Destroying between load and show means the show sends no onPresentScreen.
        adapter.destroy();
        adapter.showInterstitial();
        assertEquals("onReceivedAd", take());
    }
}
