/*
 * Checks FacebookManager against FacebookGraph, ParseServer and GoogleDevice, which each test
 * fills. It covers logging in and out, linking the Facebook id to Parse users, fetching friends
 * and invitable friends into Preferences, and sending invites, shares and game requests. Results
 * are read from NativeGame.calls(), the events sent to the game as "Name [args]", and from
 * NativeGame.data, the Preferences values stored for the game.
 */
package com.synero.bannysammy;

import static com.synero.bannysammy.natives.NativeGame.calls;
import static com.synero.bannysammy.natives.NativeGame.data;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.FacebookGraph;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.google.android.gms.common.GoogleDevice;
import com.parse.ParseObject;
import com.parse.ParseServer;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FacebookManagerTest extends GameTest {
    /**
     * Request kinds in the order the tests produce them: help requests for types 2 to 4, accepts
     * for types 5 to 7, then life (0) and ask for life (1); the spelling and case must match
     * exactly.
     */
    static final String[] KINDS = {"request_help_unlock_spring_gate_rolleat", "request_help_unlock_autumn_gate_rolleat",
            "request_help_unlock_winter_gate_rolleat", "accept_help_unclock_spring_gate_rolleat",
            "accept_help_unclock_autumn_gate_rolleat", "accept_help_unclock_WINTER_gate_rolleat", "life_rolleat", "ask_life_rolleat"};

    /**
     * Gives the device a Facebook account with id "me" and name "Me", so the login that follows
     * finds an account.
     */
    static void logIn() {
        FacebookGraph.setDeviceAccount("me", "Me");
        FacebookManager.logIn();
    }

    /**
     * Copies the calls after the first n, so later calls cannot change the snapshot.
     */
    static List<String> since(int n) {
        return new ArrayList<>(calls().subList(n, calls().size()));
    }

    @Test
    public void logInThroughFacebookCancelsOrSignsUpOrLogsInThenFetchesFriends() {
        // With no device account yet, this login reports LogInCancel.
        FacebookManager.logIn();
        FacebookGraph.addPerson("f1", "Ann", "http://pic/f1");
        FacebookGraph.addPerson("i1", "Bob", "http://pic/i1");
        FacebookGraph.addFriend("me", "f1");
        FacebookGraph.addInvitable("me", "i1");
        // The first successful login signs up a new Parse user, so it reports LogInSuccessNewUser,
        // submits game data and fetches invitable friends; after logOut, the next login reports
        // plain LogInSuccess.
        logIn();
        FacebookManager.logOut();
        FacebookManager.logIn();
        assertEquals(asList("FacebookManager.LogInCancel []", "FacebookManager.LogInSuccessNewUser []",
                "ParseManager.SubmitGameData [true]", "FacebookManager.DoneFetchInvitableFriend []", "FacebookManager.LogOut []",
                "FacebookManager.LogInSuccess []", "FacebookManager.DoneFetchInvitableFriend []"), calls());
        // Friends are keyed by Facebook id, and invitable friends by index.
        assertEquals("Ann", data("Preferences.FacebookPlayerName", "f1"));
        assertEquals("Bob", data("Preferences.InvitableFriendName", 0));
    }

    @Test
    public void logInLinksTheCurrentParseUserOrAsksToChooseWhenTheAccountIsLinkedElsewhere() {
        // Logging in while Parse user u1 is current links Facebook id "me" to u1.
        user("u1");
        logIn();
        assertEquals("me", FacebookManager.getCurrentUserId());
        ParseUser.logOut();
        user("u2");
        // With u2 current and "me" already linked to u1, the login still reports success. The game
        // is asked to choose an account only after idle() runs the queued GL-thread work; the
        // argument is true here and false on the Google path.
        FacebookManager.logIn();
        assertEquals(asList("FacebookManager.LogInSuccess []"), calls());
        idle();
        assertEquals("showDialogChooseAccountEvent [true]", calls().get(1));
    }

    @Test
    public void logInTakingCloudDataMovesTheFacebookUserToTheGoogleAccount() {
        logIn();
        // Each level entry reads back as a score of entry / 100, so 1203 gives 12 for level 1.
        ParseUser.getCurrentUser().put("level", asList(1203));
        ParseUser.getCurrentUser().saveInBackground(e -> {});
        FacebookManager.logOut();
        GoogleDevice.setAccount("g1", "Ann", "http://img/g1");
        // Signing in with Google while logged out of Parse creates user g1. After the Facebook
        // user's record is deleted, logIn(false) ends on g1 with the Facebook id attached, and the
        // game is told RetrieveGameData [true].
        GooglePlusManager.signIn();
        idle();
        ParseUser.getCurrentUser().deleteInBackground(e -> {});
        ParseUser.logOut();
        FacebookManager.logIn(false);
        assertEquals("g1", ParseUser.getCurrentUser().getUsername());
        assertEquals("me", FacebookManager.getCurrentUserId());
        assertEquals(12, GetSetGameDataNative.getLevelScore(1));
        assertTrue(calls().contains("ParseManager.RetrieveGameData [true]"));
    }

    @Test
    public void logOutForgetsTheCurrentUser() {
        logIn();
        assertTrue(FacebookManager.isLoggedIn());
        assertEquals("Me", FacebookManager.getCurrentUserName());
        // The avatar URL is built from the user id with a fixed size of 50 by 50.
        assertEquals("https://graph.facebook.com/me/picture?width=50&height=50", FacebookManager.getCurrentUserAvatarUrl());
        FacebookManager.logOut();
        assertFalse(FacebookManager.isLoggedIn());
        // The concatenation is empty, so id, name and avatar URL are each "" rather than null,
        // which would print as "null".
        assertEquals("", FacebookManager.getCurrentUserId() + FacebookManager.getCurrentUserName() + FacebookManager.getCurrentUserAvatarUrl());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void invitableFriendsStoresFiftyInARowFromARandomOffsetThatCanReachTheLast() {
        // 51 invitable friends, one more than the 50 that a fetch stores.
        for (int i = 0; i < 51; i++) {
            FacebookGraph.addPerson("i" + i, "P" + i, "http://pic/" + i);
            FacebookGraph.addInvitable("me", "i" + i);
        }
        logIn();
        assertEquals(50, data("Preferences.InvitableFriendCount"));
        // Reads the start offset from the first stored id ("i1" gives 1), then checks that slot 49
        // holds the friend 49 further on, for id, name and avatar alike, so the stored run is
        // consecutive.
        int first = Integer.parseInt(((String) data("Preferences.InvitableFriendId", 0)).substring(1));
        assertEquals("i" + (first + 49), data("Preferences.InvitableFriendId", 49));
        assertEquals("P" + (first + 49), data("Preferences.InvitableFriendName", 49));
        assertEquals("http://pic/" + (first + 49), data("Preferences.InvitableFriendAvatarUrl", 49));
        // Offsets 0 and 1 are equally likely: the 51st friend is stored within 40 fetches but for 1 chance in 2^40.
        for (int tries = 0; tries < 40 && !"i50".equals(data("Preferences.InvitableFriendId", 49)); tries++) {
            FacebookManager.fetchInvitableFriendList();
        }
        assertEquals("i50", data("Preferences.InvitableFriendId", 49));
    }

    @Test
    public void playerFriendsGetTheirParseRecordsAndANewUserPushesToTheirDevices() {
        FacebookGraph.addPerson("f1", "Ann", "http://pic/f1");
        FacebookGraph.addPerson("f2", "Bob", "http://pic/f2");
        FacebookGraph.addFriend("me", "f1");
        FacebookGraph.addFriend("me", "f2");
        // Ann's record links Facebook f1 to Google g1 and holds three level entries: 1203 and 500
        // give scores 12 and 5, 7 gives no score, and three entries make the last level 3.
        user("ann", "facebookId", "f1", "googleId", "g1", "level", asList(1203, 500, 7), "uniqueDeviceId", "d1");
        ParseUser.logOut();
        // An installation for Ann's device, which receives the push sent when this new user logs
        // in.
        ParseObject device = new ParseObject("_Installation");
        device.put("uniqueDeviceId", "d1");
        device.saveEventually();
        logIn();
        // Both friends are counted and listed by index, although only f1 has a Parse record.
        assertEquals(2, data("Preferences.FacebookPlayerCount"));
        assertEquals("f2", data("Preferences.FacebookPlayerId", 1));
        assertEquals("http://pic/f2", data("Preferences.FacebookPlayerImageUrl", "f2"));
        assertEquals("g1", data("Preferences.FacebookPlayerGoogleId", "f1"));
        assertEquals(3, data("Preferences.FacebookPlayerLastLevel", "f1"));
        assertEquals(asList(12, 5, null), asList(data("Preferences.FacebookPlayerScore", "f1", 1),
                data("Preferences.FacebookPlayerScore", "f1", 2), data("Preferences.FacebookPlayerScore", "f1", 3)));
        assertEquals(1, ParseServer.pushes("d1").size());
    }

    @Test
    public void inviteAndSharesReachFacebook() {
        logIn();
        // The invite reaches f1 as a request of kind invite_rolleat from "me".
        FacebookManager.openInviteDialog("f1");
        assertEquals(asList("me invite_rolleat"), FacebookGraph.requestsTo("f1"));
        // shareImage(bytes, 2, 1) reads these 8 bytes as a 2 by 1 bitmap with 4 bytes per pixel,
        // and the colours asserted below show the first pixel white and the second transparent.
        byte[] whiteThenClear = {-1, -1, -1, -1, 0, 0, 0, 0};
        FacebookManager.shareImage(whiteThenClear, 2, 1);
        FacebookManager.shareContent("Title", "Text", "http://game", "http://img");
        Bitmap image = ((SharePhotoContent) FacebookGraph.shares().get(0)).photos.get(0).bitmap;
        assertEquals(asList(Color.WHITE, Color.TRANSPARENT), asList(image.getPixel(0, 0), image.getPixel(1, 0)));
        ShareLinkContent link = (ShareLinkContent) FacebookGraph.shares().get(1);
        assertEquals(asList("Title", "Text", Uri.parse("http://game"), Uri.parse("http://img")),
                asList(link.contentTitle, link.contentDescription, link.contentUrl, link.imageUrl));
    }

    @Test
    public void gameRequestsReachTheFriendsAndTellTheGame() {
        // Before login this sends nothing and tells the game nothing; otherwise a life_rolleat
        // entry would come before the help kinds below.
        FacebookManager.sendRequestLife("f1", 0);
        logIn();
        // Types 2 to 7 go to both f1 and f2, split from the comma-separated ids, while the life
        // requests go only to f1, so f2 receives just the first six kinds.
        for (int type = 2; type <= 7; type++) FacebookManager.sendRequestFriendsHelp("f1,f2", type);
        FacebookManager.sendRequestLife("f1", 0);
        FacebookManager.sendRequestLife("f1", 1);
        List<String> told = new ArrayList<>(), got = new ArrayList<>();
        for (String kind : KINDS) {
            told.add("FacebookRequestCompleteCallbackNative [" + kind + "]");
            got.add("me " + kind);
        }
        // The game gets one FacebookRequestCompleteCallbackNative per send call, not one per
        // recipient, so there are eight in KINDS order.
        assertEquals(told, calls().stream().filter(c -> c.startsWith("FacebookRequest")).collect(toList()));
        assertEquals(got, FacebookGraph.requestsTo("f1"));
        assertEquals(got.subList(0, 6), FacebookGraph.requestsTo("f2"));
    }

    @Test
    public void readRequestTellsTheGameOnTheGLThreadAndDeletesEachRequest() {
        logIn();
        for (String kind : KINDS) FacebookGraph.sendRequest("f1", "me", kind);
        int n = calls().size();
        // readRequest tells the game nothing until idle() runs the work it queued on the GL
        // thread.
        FacebookManager.readRequest();
        assertEquals(asList(), since(n));
        idle();
        // Help requests pass gate index 0 to 2 with the sender, accepts pass only the index, and
        // the two life kinds pass the sender.
        assertEquals(asList("setRequestHelpUnLockGate [0, f1]", "setRequestHelpUnLockGate [1, f1]", "setRequestHelpUnLockGate [2, f1]",
                "setNumAcceptHelpUnLockGate [0]", "setNumAcceptHelpUnLockGate [1]", "setNumAcceptHelpUnLockGate [2]",
                "increaseNumGaveLifeOfFriend [f1]", "setAskForLifeCount [f1]"), since(n));
        // Each request that was read has been deleted from the graph.
        assertEquals(asList(), FacebookGraph.requestsTo("me"));
    }
}
