/*
 * Drives ParseManager against the in-memory Parse server and checks the lists kept on the user's
 * _User row, the local values it restores, and the ordered log of native calls read from
 * NativeGame.calls(). Each test sets local state, calls ParseManager, then asserts, using the
 * inherited user(), idle() and DEVICE_ID.
 */
package com.synero.bannysammy;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.facebook.FacebookGraph;
import com.google.android.gms.common.GoogleDevice;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseServer;
import com.parse.ParseUser;
import com.synero.bannysammy.natives.NativeGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Cloud save, log-in on a new device, gift codes and pushes, against the in-memory Parse server. */
public class ParseManagerTest extends GameTest {
    /**
     * One shared log: a test that clears it compares only the calls made after the clear.
     */
    private static final List<String> calls = NativeGame.calls();

    /**
     * found.get(0) relies on the query callback having run before the return; with no row of that
     * name it throws IndexOutOfBoundsException.
     */
    private static ParseObject stored(String name) {
        List<ParseObject> found = new ArrayList<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("username", name);
        query.findInBackground((list, e) -> found.addAll(list));
        return found.get(0);
    }

    /**
     * Formats a level as score/bonus, so setLevelInfo(1, 12, 3) reads back as "12/3".
     */
    private static String level(int level) {
        return GetSetGameDataNative.getLevelScore(level) + "/" + GetSetGameDataNative.getLevelBonus(level);
    }

    @Test
    public void submitsResetsAndRetrievesGameData() {
        user("g1");
        Item.Life.set(5);
        NativeGame.gemBoxes[2] = true;
        GetSetGameDataNative.setLevelInfo(1, 12, 3);
        GetSetGameDataNative.setLevelInfo(2, 7, 0);
        ParseManager.submitGameData();
        // Levels are stored as score * 100 + bonus (12 and 3 give 1203); gem boxes as 0/1 flags
        // with index 2 set.
        assertEquals(asList(1203, 700), stored("g1").getList("level"));
        assertEquals(asList(0, 0, 1, 0, 0, 0, 0, 0), stored("g1").getList("gemBoxes"));

        // Changing local values first makes the restore of 5 lives, gem box and 12/3 visible.
        Item.Life.set(1);
        NativeGame.gemBoxes[2] = false;
        GetSetGameDataNative.setLevelInfo(1, 0, 0);
        ParseManager.retrieveGameData();
        assertEquals(5, Item.Life.get());
        assertTrue(NativeGame.gemBoxes[2]);
        assertEquals("12/3", level(1));

        ParseManager.resetGameData();
        assertEquals(asList(), stored("g1").getList("level"));
        ParseServer.expireSessions(); // 251: the next save fails and the user logs in again
        ParseManager.submitGameData();
        ParseManager.submitGameData();
        ParseUser.logOut();
        ParseManager.retrieveGameData();
        assertEquals(asList("ParseManager.SubmitGameData [true]", "ParseManager.RetrieveGameData [true]",
                "ParseManager.ResetGameData [true]", "ParseManager.SubmitGameData [false]",
                "ParseManager.SubmitGameData [true]", "ParseManager.RetrieveGameData [false]"), calls);
    }

    @Test
    public void syncKeepsTheLargerValuesAndSubmitsOnlyWhenLocalIsAhead() {
        user("g1");
        Item.Life.set(5);
        GetSetGameDataNative.setLevelInfo(1, 10, 2);
        ParseManager.submitGameData();
        // Must find the saved user, not make one; clearing the log next keeps only sync's calls.
        ParseUser.logInInBackground("g1", "g1", (user, e) -> assertFalse(user.isNew()));
        calls.clear();
        Item.Life.set(3);
        GetSetGameDataNative.setLevelInfo(1, 0, 0);
        // Cloud values are larger (5 lives, 10/2), so sync copies them down and, with local not
        // ahead, submits nothing.
        ParseManager.syncGameData();
        assertEquals(5, Item.Life.get());
        assertEquals("10/2", level(1));
        assertEquals(asList(), calls);

        // Fields are compared apart: score 12 beats 10, bonus 1 loses to 2, so sync keeps 12/2,
        // stores 1202 and submits.
        GetSetGameDataNative.setLevelInfo(1, 12, 1);
        ParseManager.syncGameData();
        assertEquals("12/2", level(1));
        assertEquals(asList(1202), stored("g1").getList("level"));
        assertEquals(asList("ParseManager.SubmitGameData [true]"), calls);
    }

    @Test
    public void logsInWithGoogleLaterOnANewDeviceTakingTheCloudData() {
        user("g1");
        Item.Life.set(7);
        ParseManager.submitGameData();
        ParseUser.logOut();
        Item.Life.set(2); // a new device: Facebook first, then the Google account that has data
        FacebookGraph.setDeviceAccount("f1", "Ann");
        FacebookManager.logIn();
        GoogleDevice.setAccount("g1", "Ann", "https://g/ann.png");
        GooglePlusManager.signIn();
        idle();
        // A Google account holding cloud data, signed in after Facebook, prompts an account
        // choice.
        assertTrue(calls.contains("showDialogChooseAccountEvent [false]"));
        calls.clear();
        // Answering switches the Parse user to g1, whose 7 lives replace the local 2.
        ParseManager.handleLoginGoogleLaterAtNewDevice(false);
        assertEquals("g1", ParseUser.getCurrentUser().getUsername());
        assertEquals(7, Item.Life.get());
        assertEquals(asList("FacebookManager.LogInSuccess []", "ParseManager.RetrieveGameData [true]"), calls);
    }

    @Test
    public void findsSavesAndCountsGiftCodes() {
        calls.clear();
        ParseManager.findGiftcode("ABC");
        ParseManager.saveGiftCode("ABC", "L", "1-1-2030", 2);
        ParseManager.findGiftcode("ABC");
        ParseManager.increaseNumUserAcceptReferCode("ABC");
        ParseManager.increaseNumUserAcceptReferCode("ABC");
        ParseManager.checkAcceptReferCode("ABC");
        ParseManager.checkAcceptReferCode("ABC"); // the first check reset the count
        ParseManager.increaseNumUserAcceptReferCode("ABC");
        ParseManager.resetAcceptReferCode("ABC");
        ParseManager.checkAcceptReferCode("ABC");
        // Check counts: 2 after two increases, 0 on the second check because the first reset it, 0
        // after an increase then resetAcceptReferCode.
        idle();
        assertEquals(asList("setGiftCodeRefer [ABC]", "ParseManager.GetGiftCodeSuccess []",
                "ParseManager.GetGiftCodeSuccess [ABC/L/2/1-1-2030]", "checkRewardAfterReferCallback [2]",
                "checkRewardAfterReferCallback [0]", "checkRewardAfterReferCallback [0]"), calls);
    }

    @Test
    public void pushesANoticeToTheListedDevices() {
        FacebookGraph.setDeviceAccount("f1", "Ann");
        FacebookManager.logIn();
        Preferences.getInstance().setSendNotifiWhenLoginFacebook(false);
        // Only this device's pushes are read; sending sets the Facebook-login notice preference
        // back to true.
        ParseManager.sendNotification(new ArrayList<>(asList("d0", DEVICE_ID)));
        List<String> pushes = ParseServer.pushes(DEVICE_ID);
        assertEquals(1, pushes.size());
        assertTrue(pushes.get(0).startsWith("Ann loggedin facebook on "));
        assertTrue(Preferences.getInstance().isSendNotifiWhenLoginFacebook());
    }
}
