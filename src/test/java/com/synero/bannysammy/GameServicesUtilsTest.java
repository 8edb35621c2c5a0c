/*
 * Checks the shared GameServicesUtils. Showing a screen while signed out signs in instead of
 * opening the screen, and scores and achievements sent while signed out are not kept. Once logged
 * in, each screen opens by intent, and scores and achievements reach the account, including after
 * a stop and restart.
 */
package com.synero.bannysammy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.GoogleDevice;

import org.junit.Test;

public class GameServicesUtilsTest extends GameTest {
    final GameServicesUtils games = GameServicesUtils.getInstance();

    @Test
    public void screensSignInFirstAndNothingIsKeptWhenSignedOut() {
        GoogleDevice.setAccount("g1", "Ann", "http://img/g1");
        games.submitScore(1200, "lb1");
        games.unlockAchievement("a1");
        // Each show signs in without starting its screen, and disconnecting afterwards restores
        // the signed-out state for the next round.
        for (Runnable show : new Runnable[] {games::showAllLeaderboards, games::showAchievements, () -> games.showLeaderBoard("lb1")}) {
            assertFalse(games.isLoggedIn());
            show.run();
            assertTrue(games.isLoggedIn());
            activity.getGameHelper().disconnect();
        }
        // None of the three rounds started a screen for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(GoogleDevice.scores.isEmpty() && GoogleDevice.achievements.isEmpty());
    }

    @Test
    public void loginScreensScoreAndUnlock() {
        GoogleDevice.setAccount("g1", "Ann", "http://img/g1");
        games.login();
        assertTrue(games.isLoggedIn());
        games.showAllLeaderboards();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
        games.showLeaderBoard("lb1");
        assertEquals("lb1", shadowOf(activity).getNextStartedActivity().getStringExtra("leaderboardId"));
        games.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
        // A full pause, stop, start and resume keeps the connection, so the submit and unlock that
        // follow reach GoogleDevice.
        controller.pause().stop().start().resume();
        assertTrue(games.isLoggedIn());
        games.submitScore(1200, "lb1");
        games.unlockAchievement("a1");
        assertEquals(Long.valueOf(1200), GoogleDevice.scores.get("lb1"));
        assertTrue(GoogleDevice.achievements.contains("a1"));
    }
}
