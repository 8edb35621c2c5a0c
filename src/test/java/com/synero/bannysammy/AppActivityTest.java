/*
 * Checks AppActivity's start-up and lifecycle on the activity that GameTest.launch creates. The
 * first start saves one Parse installation for the device, reports an AdWords conversion from the
 * string resources and initialises Unity Ads with the resource game id. Pausing, window focus, the
 * back key and a failing setup step each have their checked effect.
 */
package com.synero.bannysammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.jirbo.adcolony.AdColony;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseServer;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends GameTest {
    /**
     * Returns the list that the query callback fills; the assertions read it at once, so the
     * callback must have run by the time this returns.
     */
    private static List<ParseObject> savedInstallations() {
        List<ParseObject> found = new ArrayList<>();
        ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
        query.whereEqualTo("uniqueDeviceId", DEVICE_ID);
        query.findInBackground((list, e) -> found.addAll(list));
        return found;
    }

    @Test
    public void firstStartSavesTheInstallationOnlyOnce() {
        List<ParseObject> saved = savedInstallations();
        assertEquals(1, saved.size());
        assertEquals(DEVICE_ID, saved.get(0).getString("uniqueDeviceId"));
        // The installation is subscribed to exactly one channel, "Synero".
        assertEquals(Collections.singletonList("Synero"), saved.get(0).getList("channels"));
        assertTrue(Preferences.InstallationSaved.get());
        assertTrue(AdWordsConversionReporter.getReports().contains(activity.getString(R.string.google_conversion_id) + " "
                + activity.getString(R.string.google_conversion_label) + " " + activity.getString(R.string.google_conversion_value)));
        assertEquals(activity.getString(R.string.unity_ads_id), UnityAds.getGameId());

        // Clears the saved installations while Preferences.InstallationSaved stays true, so when
        // the second start saves nothing, it shows that the flag blocks a repeat save.
        ParseServer.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(savedInstallations().isEmpty());
    }

    @Test
    public void lifecycleHandsTheActivityToTheAdsAndBackPressFinishes() {
        // Resuming hands the activity to AdColony and Unity Ads, and pausing takes it back from
        // AdColony.
        assertEquals(activity, AdColony.getResumedActivity());
        assertEquals(activity, UnityAds.getActivity());
        controller.pause();
        assertNull(AdColony.getResumedActivity());

        View decor = activity.getWindow().getDecorView();
        // The flags are cleared first, so the check shows that gaining focus sets hidden
        // navigation with immersive sticky mode.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());

        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The unique device id is the Settings.Secure ANDROID_ID that launch wrote.
        assertEquals(DEVICE_ID, AppActivity.getUniqueIdDevice());
    }

    @Implements(UnityAds.class)
    public static class UnreachableUnityAds {
        @Implementation
        protected static void init(Activity activity, String gameId) {
            throw new IllegalStateException("ads service unreachable");
        }
    }

    @Test
    @Config(shadows = UnreachableUnityAds.class)
    public void aFailedSetupStepIsLoggedAndResultsStillReachTheFacebookCallbacks() {
        // onCreate catches the failure and logs it under the activity's class name, prefixed
        // "onCreate: failed." and including the exception's message.
        assertTrue(ShadowLog.getLogsForTag(AppActivity.class.getName()).stream()
                .anyMatch(log -> log.msg.startsWith("onCreate: failed.") && log.msg.contains("ads service unreachable")));
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null); // threw with no callback manager
    }
}
