/*
 * Checks GooglePlusManager's Google sign-in against GoogleDevice and Parse. The first sign-in for
 * a Google id creates a Parse user, and later ones log into it and sync game data. A current Parse
 * user is merged, or the game is asked to choose when the id is taken. A refused chooser, a
 * suspension and a missing profile report SignInFailed. Visible people with Parse records fill the
 * GooglePlayer preferences.
 */
package com.synero.bannysammy;

import static com.synero.bannysammy.natives.NativeGame.calls;
import static com.synero.bannysammy.natives.NativeGame.data;
import static java.util.Collections.frequency;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GoogleDevice;
import com.google.android.gms.common.api.GoogleApiClient;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GooglePlusManagerTest extends GameTest {
    /**
     * The exact call strings the game receives for a successful and for a failed sign-in.
     */
    static final String OK = "GooglePlusManager.SignInSuccessful []", FAILED = "GooglePlusManager.SignInFailed []";

    /**
     * Counts every Parse user; the array lets the callback write the count, which must already be
     * set when this returns.
     */
    static int users() {
        final int[] n = new int[1];
        ParseQuery.<ParseObject>getQuery("_User").findInBackground((list, e) -> n[0] = list.size());
        return n[0];
    }

    static void signIn(String googleId) {
        GoogleDevice.setAccount(googleId, "Ann", "http://img/" + googleId);
        GooglePlusManager.signIn();
        // Sign-in finishes through work queued on the main looper, so idle() runs it before any
        // result is read.
        idle();
    }

    @Test
    public void signInCreatesThenLogsInAndSyncsTheUserOfTheGoogleId() {
        signIn("g1");
        assertEquals("g1", ParseUser.getCurrentUser().getString("googleId"));
        ParseUser.getCurrentUser().put("level", Arrays.asList(1203));
        ParseUser.getCurrentUser().saveInBackground(e -> {});
        GooglePlusManager.signOut();
        ParseUser.logOut();
        // Signing in again as g1 logs into the same user, named g1, instead of creating a second
        // one. The 1203 saved earlier reads back as score 12 for level 1, and each of the two
        // sign-ins reports success once.
        signIn("g1");
        assertEquals("g1", ParseUser.getCurrentUser().getUsername());
        assertEquals(1, users());
        assertEquals(12, GetSetGameDataNative.getLevelScore(1));
        assertEquals(2, frequency(calls(), OK));
    }

    @Test
    public void signInMergesTheCurrentUserOrAsksToChooseWhenTheIdIsTaken() {
        // A user named g2 exists beforehand, so the later sign-in as g2 finds that name taken.
        user("g2");
        ParseUser.logOut();
        user("x1");
        // Signing in as g1 while x1 is current merges into x1 rather than creating a user: two
        // users remain, and the current user later shows the username g1.
        signIn("g1");
        assertEquals("g1", ParseUser.getCurrentUser().getString("googleId"));
        assertEquals(2, users());
        GooglePlusManager.signOut();
        // Still logged into Parse as the merged user, signing in as g2 keeps that user and asks
        // the game to choose; the argument is false here and true on the Facebook path.
        signIn("g2");
        assertEquals("g1", ParseUser.getCurrentUser().getUsername());
        assertEquals(Arrays.asList(OK, "GooglePlusManager.SignOut []", "showDialogChooseAccountEvent [false]"), calls());
    }

    @Test
    public void signInFailsWhenTheAccountChooserIsRefusedOnSuspensionAndWithoutAProfile() {
        // With no device account, signIn starts the account chooser for a result, and nothing
        // fails until the chooser answers.
        GooglePlusManager.signIn();
        ShadowActivity.IntentSenderRequest chooser = shadowOf(activity).getLastIntentSenderRequest();
        assertFalse(calls().contains(FAILED));
        // Cancelling the chooser reports SignInFailed once and leaves no Parse user.
        shadowOf(activity).callOnActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, frequency(calls(), FAILED));
        assertNull(ParseUser.getCurrentUser());
        // A suspended connection and a connection with no readable profile each add one more
        // SignInFailed.
        activity.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST);
        assertEquals(2, frequency(calls(), FAILED));
        activity.onConnected(null); // no profile to read
        assertEquals(3, frequency(calls(), FAILED));
    }

    @Test
    public void currentUserPostAndSignOut() {
        // Posting while signed out only shows this toast, and the current id is then an empty
        // string.
        GooglePlusManager.post("hi");
        assertEquals("not sign in g+", ShadowToast.getTextOfLatestToast());
        assertEquals("", GooglePlusManager.getCurrentUserId());
        signIn("g1");
        assertTrue(GooglePlusManager.isSignedIn());
        assertEquals("g1", GooglePlusManager.getCurrentUserId());
        assertEquals("Ann", GooglePlusManager.getCurrentUsername());
        assertEquals("http://img/g1", GooglePlusManager.getCurrentUserImageUrl());
        GooglePlusManager.post("hi");
        // Once signed in, post starts a share activity for a result, with the text as EXTRA_TEXT.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hi", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        GooglePlusManager.signOut();
        assertFalse(GooglePlusManager.isSignedIn());
        assertEquals("", GooglePlusManager.getCurrentUsername());
        assertTrue(calls().contains("GooglePlusManager.SignOut []"));
    }

    @Test
    public void visiblePeopleAndTheirParseRecordsGoToPreferences() {
        // p1's record links Facebook f1 and holds levels 1203, 0 and 2501, which read back as
        // scores 12, none and 25.
        user("u1", "googleId", "p1", "facebookId", "f1", "level", Arrays.asList(1203, 0, 2501));
        ParseUser.logOut();
        GoogleDevice.addVisiblePerson("p1", "Bob", "http://img/p1");
        GoogleDevice.addVisiblePerson("p2", "Cy", "http://img/p2");
        signIn("g1");
        assertEquals("Bob", data("Preferences.GooglePlayerName", "p1"));
        assertEquals("http://img/p2", data("Preferences.GooglePlayerImageUrl", "p2"));
        // Names and images are stored for every visible person by id, but only p1, who has a Parse
        // record, is counted and listed by index.
        assertEquals(1, data("Preferences.GooglePlayerCount"));
        assertEquals("p1", data("Preferences.GooglePlayerId", 0));
        assertEquals("f1", data("Preferences.GooglePlayerFacebookId", "p1"));
        List<Object> scores = Arrays.asList(data("Preferences.GooglePlayerScore", "p1", 1),
                data("Preferences.GooglePlayerScore", "p1", 2), data("Preferences.GooglePlayerScore", "p1", 3));
        assertEquals(Arrays.asList(12, null, 25), scores);
    }
}
