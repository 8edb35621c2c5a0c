/*
 * Connects the game to Facebook login, Graph API friend and request data, share dialogs and game
 * request dialogs, with Parse accounts behind the login. Login goes through ParseFacebookUtils,
 * and on success the friend fetches run asynchronously. Their callbacks write results into
 * Preferences slots and then fire the static EventInfo0 fields, while dialog and app-request
 * results go to GetSetGameDataNative. Graph calls read AccessToken.getCurrentAccessToken() when
 * they are built, so they assume an earlier login. The data strings the request dialogs send are
 * the same strings readRequestLifeCallback matches when incoming requests are read back, so both
 * sides must change together.
 */
package com.synero.bannysammy;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ee.library.EventInfo0;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no instance state; shared state lives in Preferences,
 * AppActivity's singleton and the event fields below.
 */
public class FacebookManager {
    private static final String Tag = "FacebookManager";
    private static final Logger logger = new Logger(Tag);

    /**
     * Logged-in means only that a current Facebook access token exists; a Parse session alone does
     * not count.
     */
    public static boolean isLoggedIn() {
        logger.debug("isLoggedIn: currentAccessToken = " + AccessToken.getCurrentAccessToken());
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Returns the empty string rather than null when there is no token, so callers can compare the
     * result without a null check.
     */
    public static String getCurrentUserId() {
        String id = "";
        if (isLoggedIn()) {
            id = AccessToken.getCurrentAccessToken().getUserId();
            logger.debug("getCurrentUserId: id = %s", id);
        }

        return id;
    }

    /**
     * Needs both a token and a cached Profile, so if the profile has not loaded yet after login
     * the empty string comes back even though isLoggedIn is true.
     */
    public static String getCurrentUserName() {
        String name = "";
        Profile profile = Profile.getCurrentProfile();

        if (isLoggedIn() && profile != null) {
            name = profile.getName();
            logger.debug("getCurrentUserName: name = %s", name);
        }

        return name;
    }

    public static String getCurrentUserAvatarUrl() {
        String url = "";
        Profile profile = Profile.getCurrentProfile();

        if (isLoggedIn() && profile != null) {
            // Requests a 50 by 50 pixel picture; it falls back to the empty string in the same
            // cases as the name getter.
            Uri uri = profile.getProfilePictureUri(50, 50);
            url = uri.toString();
            logger.debug("getCurrentUserAvatarUrl: url = %s", url);
        }

        return url;
    }

    /**
     * The Facebook session ends first, and the Parse user is logged out only when no Google Plus
     * sign-in still relies on it, so a Parse account shared with Google Plus survives a Facebook
     * logout; LogOut is dispatched in both cases.
     */
    public static void logOut() {
        Log.d(Tag, "logOut");
        LoginManager.getInstance().logOut();
        if (!GooglePlusManager.isSignedIn())
        {
            ParseUser.logOut();
        }
        LogOut.dispatch();
    }

    public static void fetchInvitableFriendList() {
        Log.d(Tag, "fetchInvitableFriendList");
        Bundle parameters = new Bundle();
        // Asks for up to 300 entries in a single page, and no further pages are fetched, so
        // saveInvitableFriendListInfo sees at most this one page.
        parameters.putString("limit", "300");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // A null response dispatches neither event. Any exception, such as a
                        // missing data array when the response carries an error instead of a body,
                        // dispatches FailFetchInvitableFriend.
                        if (null != response) {
                            try {
                                JSONArray list = response.getJSONObject().getJSONArray("data");

                                logger.debug("fetchInvitableFriendList: list = %s", list.toString());

                                saveInvitableFriendListInfo(list);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                FailFetchInvitableFriend.dispatch();
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Copies the chosen friends into indexed Preferences slots, then records how many were written
     * and fires DoneFetchInvitableFriend.
     */
    private static void saveInvitableFriendListInfo(JSONArray jsonArr) {
        try {
            final int objectCount = jsonArr.length();
            logger.debug("saveInvitableFriendListInfo: object count = %d", objectCount);

            // Store at most 50 friends, starting at a random offset.
            Random random = new Random();
            int startIndex = 0;
            if (objectCount > 50) {
                // The nextInt bound keeps the window inside the array. With 120 friends the bound
                // is 71, so the start runs from 0 to 70, and a start of 70 reads items 70 to 119.
                // With 50 or fewer friends the start stays 0.
                startIndex = random.nextInt(objectCount - 50 + 1);
            }

            // index counts stored slots and ends at the number written, which is the value saved
            // as InvitableFriendCount. With 30 friends the loop stops at objectCount with index
            // 30; with an empty array index is 0 and the done event still fires.
            int index = 0;
            for (int objectIndex = startIndex; objectIndex < objectCount && index < 50; ++index, ++objectIndex) {
                logger.debug("saveInvitableFriendListInfo: index = %d", index);
                JSONObject data = (JSONObject) jsonArr.get(objectIndex);
                String id = data.getString("id");
                // Slots are keyed by write position, not by position in the response, so slot 0
                // holds whichever friend the random start picked.
                Preferences.InvitableFriendId.set(id, index);

                String name = data.getString("name");
                Preferences.InvitableFriendName.set(name, index);

                // Expects picture.data.url on every entry. One entry without it throws
                // JSONException, which skips the count update and the done event and leaves only
                // the slots already written.
                JSONObject picture = data.getJSONObject("picture");
                JSONObject pictureData = picture.getJSONObject("data");
                String url = pictureData.getString("url");
                Preferences.InvitableFriendAvatarUrl.set(url, index);
            }
            // Only slots below this count are written in this run, so readers must bound their
            // loops by it.
            Preferences.InvitableFriendCount.set(index);
            DoneFetchInvitableFriend.dispatch();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void fetchPlayerFriendList() {
        logger.debug("fetchPlayerFriendList");
        Bundle parameters = new Bundle();
        // picture.type(square) makes each entry carry picture.data.url, which
        // fetchPlayerFriendListCallback reads unconditionally.
        parameters.putString("fields", "name,picture.type(square)");
        parameters.putString("limit", "300");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // No event fires for a null response. FailFetchPlayerFriend fires only
                        // when reading the data array fails, because fetchPlayerFriendListCallback
                        // catches its own exceptions.
                        if (null != response) {
                            try {
                                JSONArray list = response.getJSONObject().getJSONArray("data");

                                logger.debug("fetchPlayerList: list = %s", list.toString());

                                fetchPlayerFriendListCallback(list);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                FailFetchPlayerFriend.dispatch();
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Stores the friends who also use the app, then looks up their Parse users to pull Google ids,
     * level scores and device ids.
     */
    private static void fetchPlayerFriendListCallback(JSONArray jsonArr) {
        logger.debug("fetchPlayerFriendList");
        try {
            final int objectCount = jsonArr.length();
            // The count comes from the array length and is saved before any entry is parsed.
            Preferences.FacebookPlayerCount.set(objectCount);

            final ArrayList<String> listPlayer = new ArrayList<String>();
            for (int index = 0; index < objectCount; ++index) {
                JSONObject data = (JSONObject) jsonArr.get(index);
                String id = data.getString("id");
                logger.debug("facebookId = %s", id);
                listPlayer.add(id);

                // Ids are stored by position, while name and picture URL are keyed by the id
                // itself, so lookups go from index to id to details.
                Preferences.FacebookPlayerId.set(id, index);

                String name = data.getString("name");
                Preferences.FacebookPlayerName.set(name, id);

                JSONObject picture = data.getJSONObject("picture");
                JSONObject pictureData = picture.getJSONObject("data");
                String url = pictureData.getString("url");
                logger.debug("url = %s", url);
                Preferences.FacebookPlayerImageUrl.set(url, id);
            }

            // _User is Parse's built-in user class; the query returns only the friends whose Parse
            // user has a facebookId in the list.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
            query.whereContainedIn("facebookId", listPlayer);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objectList, ParseException e) {
                    logger.debug("fetchPlayerFriendList: list = %s", objectList);
                    // When both the list and the exception are null, nothing happens; when only
                    // the exception is set, it is logged.
                    if (objectList != null) {
                        ArrayList<String> uniqueDeviceIdList = new ArrayList<String>();
                        for (ParseObject object : objectList) {
                            logger.debug("fetchPlayerFriendList: object = %s", object.toString());
                            // Each user row has its own try block, so one malformed row is skipped
                            // without losing the rest.
                            try {
                                String facebookId = object.getString("facebookId");
                                logger.debug("fetchPlayerFriendList: facebookId = %s", facebookId);
                                String googlePlusId = object.getString("googleId");
                                logger.debug("fetchPlayerFriendList: googlePlusId = %s", googlePlusId);

                                // getString gives null when the column is absent, so the Google id
                                // is stored only when present, keyed by Facebook id.
                                if (googlePlusId != null) {
                                    Preferences.FacebookPlayerGoogleId.set(googlePlusId, facebookId);
                                }
                                if (object.containsKey("level")) {
                                    // Entries are unboxed as Integer, so a stored number of
                                    // another type throws ClassCastException, which is caught for
                                    // this row only.
                                    List<Integer> levelList = object.getList("level");
                                    int index;

                                    // The last level is the length of the level list, so a list of
                                    // 12 entries records 12.
                                    int lastLevel = levelList.size();
                                    Log.d(Tag, String.format("fetchPlayerFriendList: lastLevel = %d", lastLevel));
                                    Preferences.FacebookPlayerLastLevel.set(lastLevel, facebookId);

                                    for (index = 0; index < levelList.size(); ++index) {
                                        // Levels are 1-based: list position 0 is level 1.
                                        int level = index + 1;
                                        // Each entry packs the score as value / 100.
                                        int levelScoreCompact = levelList.get(index);
                                        // Integer division drops the lower two digits: an entry of
                                        // 12345 gives a score of 123, and any entry below 100
                                        // gives 0.
                                        int levelScore = levelScoreCompact / 100;
                                        Log.d(Tag, String.format("fetchPlayerFriendList: level = %d score = %d", level, levelScore));
                                        // Only positive scores are written for a friend and level.
                                        if (levelScore > 0) {
                                            Preferences.FacebookPlayerScore.set(levelScore, facebookId, level);
                                        }
                                    }
                                }

                                // Device ids gathered here go to ParseManager.sendNotification
                                // after the loop.
                                String uniqueId = object.getString("uniqueDeviceId");
                                if (uniqueId != null) {
                                    uniqueDeviceIdList.add(uniqueId);
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Notifications are sent only when the current Parse user is new; a
                        // returning user's fetch sends none.
                        if (ParseUser.getCurrentUser().isNew()) {
                            ParseManager.sendNotification(uniqueDeviceIdList);
                        }
                    } else if (e != null) {
                        Log.e("fetch Player fb", "fetch Player parse error :" + e);
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reuses the activity's shared requestDialog and registers no callback here, so unlike
     * sendRequestToFriend this method makes no native completion call. Its data string matches no
     * branch in readRequestLifeCallback, so such requests are deleted without effect when read.
     */
    public static void openInviteDialog(String id) {
        GameRequestContent requestContent = new GameRequestContent.Builder()
                .setMessage("Send request to friends")
                .setTitle("Invite friends")
                .setData("invite_rolleat")
                .setTo(id)
                .build();
        AppActivity.getInstance().requestDialog.show(requestContent);
    }
    /**
     * imageData must hold raw ARGB_8888 pixels, 4 bytes each, row by row: a 100 by 50 image needs
     * 20000 bytes, and copyPixelsFromBuffer throws if the buffer is shorter.
     */
    public static void shareImage(byte[] imageData, int width, int height) {
        Log.d(Tag, String.format("shareImage imageData length = %d width = %d, height = %d", imageData.length, width, height));

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));

        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        AppActivity.getInstance().shareDialog.show(content);
    }

    public static void shareContent(String contentTitle, String contentDescription, String contentUrl, String imageUrl) {
        Log.d(Tag, String.format("shareContent contentTitle = %s, contentDescription = %s, contentUrl = %s, imageUrl = %s", contentTitle, contentDescription, contentUrl, imageUrl));

        // When the dialog cannot show link content, nothing is shared and nothing is reported to
        // the caller.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(contentTitle)
                    .setContentDescription(contentDescription)
                    .setContentUrl(Uri.parse(contentUrl))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            AppActivity.getInstance().shareDialog.show(linkContent);
        }
    }

    /**
     * Builds a new dialog on each call and registers its callback on the activity's
     * callbackManager. On success the data string is passed to native code; cancel and error are
     * only logged. Every caller in this class passes null for reqObjID.
     */
    private static void sendRequestToFriend(String title, String msg, String recipient, final String data, final String reqObjID) {
        GameRequestContent requestContent = new GameRequestContent.Builder()
                .setTitle(title)
                 .setMessage(msg)
                .setTo(recipient)
                .setData(data)
                .setObjectId(reqObjID)
                .build();

         GameRequestDialog requestDialog = new GameRequestDialog(
                 AppActivity.getInstance());
         requestDialog.registerCallback(
                 AppActivity.getInstance().callbackManager,
                 new FacebookCallback<GameRequestDialog.Result>() {
                     public void onSuccess(
                             GameRequestDialog.Result result) {
                         Log.i("my requestCallback",
                                 "+send request Succeed. "
                                         + result.getRequestId());
                         GetSetGameDataNative.FacebookRequestCompleteCallbackNative(data);
                     }

                     public void onCancel() {
                         Log.i("my requestCallback",
                                 "+send request Cancel");
                     }

                     public void onError(FacebookException e) {
                         Log.e("my requestCallback",
                                 "+send request error. " + e);
                     }
                 });
         requestDialog.show(requestContent);
     }

    ///2-4 request help, 5-7 accept help (Spring, Autumn, Winter)
    public static void sendRequestFriendsHelp(String recipients, int type) {
        switch (type) {
            case 2:  //request_helpunlock_spring_gate
                // recipients goes to setTo as a single string.
                sendRequestToFriend("Request Help UnLock Spring Gate", "request friends help", recipients, "request_help_unlock_spring_gate_rolleat",null);
                break;
            case 3:   //request_helpunlock_autumn_gate
                sendRequestToFriend("Request Help UnLock Autumn Gate", "request friends help", recipients, "request_help_unlock_autumn_gate_rolleat",null);
                break;
            case 4:   //request_helpunlock_winter_gate
                sendRequestToFriend("Request Help UnLock Winter Gate", "request friends help", recipients, "request_help_unlock_winter_gate_rolleat",null);
                break;
            case 5:   //accept_helpunlock_spring_gate
                sendRequestToFriend("Accept Help UnLock Spring Gate", "help friends", recipients, "accept_help_unclock_spring_gate_rolleat",null);
                break;
            case 6:   //accept_helpunlock_autumn_gate
                sendRequestToFriend("Accept Help UnLock Autumn Gate", "help friends", recipients, "accept_help_unclock_autumn_gate_rolleat",null);
                break;
            case 7:   //accept_helpunlock_winter_gate
                sendRequestToFriend("Accept Help UnLock Winter Gate", "help friends", recipients, "accept_help_unclock_WINTER_gate_rolleat",null);
                break;
            default:
                break;
        }
    }

    ///0 Send, otherwise Ask for
    public static void sendRequestLife(String id, int type) {
        Log.d("", "nhay vao ham senddynamite java");
        if (type == 0) {
            GameRequestContent requestContent = new GameRequestContent.Builder()
                    .setMessage("Send life to friends")
                    .setTitle("Send life")
                    .setTo(id)
                    .setData("life_rolleat")
                    .setObjectId("1768573493370798")
                    .setActionType(GameRequestContent.ActionType.SEND)
                    .build();
            GameRequestDialog requestDialogSendLife = new GameRequestDialog(
                    AppActivity.getInstance());
            requestDialogSendLife.registerCallback(
                    AppActivity.getInstance().callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(
                                GameRequestDialog.Result result) {
                            Log.i("my requestCallback",
                                    "+send request Succeed. "
                                            + result.getRequestId());
                            GetSetGameDataNative.FacebookRequestCompleteCallbackNative("life_rolleat");
                        }

                        public void onCancel() {
                            Log.i("my requestCallback",
                                    "+send request Cancel");
                        }

                        public void onError(FacebookException e) {
                            Log.e("my requestCallback",
                                    "+send request error. " + e);
                        }
                    });
            requestDialogSendLife.show(requestContent);
        } else {
            GameRequestContent requestContent = new GameRequestContent.Builder()
                    .setMessage("Ask life for friends")
                    .setTitle("Ask life")
                    .setTo(id)
                    .setData("ask_life_rolleat")
                    .setObjectId("1768573493370798")
                    .setActionType(GameRequestContent.ActionType.ASKFOR)
                    .build();
            GameRequestDialog requestDialogAskLife = new GameRequestDialog(
                    AppActivity.getInstance());
            requestDialogAskLife.registerCallback(
                    AppActivity.getInstance().callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(
                                GameRequestDialog.Result result) {
                            Log.i("my requestCallback",
                                    "+send request Succeed. "
                                            + result.getRequestId());
                            GetSetGameDataNative.FacebookRequestCompleteCallbackNative("ask_life_rolleat");
                        }

                        public void onCancel() {
                            Log.i("my requestCallback",
                                    "+send request Cancel");
                        }

                        public void onError(FacebookException e) {
                            Log.e("my requestCallback",
                                    "+send request error. " + e);
                        }
                    });
            requestDialogAskLife.show(requestContent);
        }
    }

    /**
     * Reads the current user's pending app requests in one call with default paging and passes the
     * data array to readRequestLifeCallback; a missing body or data field is ignored without any
     * event.
     */
    public static void readRequest() {
        Log.i("FacebookManager", "readRequest function");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/apprequests",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (null != response) {
                            try {
                                JSONObject responseJson = response.getJSONObject();
                                if(responseJson != null) {
                                    if (responseJson.has("data")) {
                                        JSONArray list = responseJson.getJSONArray("data");
                                        Log.i("FacebookManager", "list request: " + list);
                                        readRequestLifeCallback(list);
                                    }
                                }
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * For each request, the data string picks a native handler, which is posted with runOnGLThread
     * so native game state is changed on the GL thread rather than on the Graph callback thread.
     * The sender id is kept in a final local so the Runnables can capture it. Gate arguments 0, 1
     * and 2 stand for spring, autumn and winter, and the accept handlers take only the gate index,
     * not the sender.
     */
    static void readRequestLifeCallback(JSONArray list) {
        int countObj = list.length();

        for (int i = 0; i < countObj; i++) {
            JSONObject data = null;
            try {
                data = (JSONObject) list.get(i);
                JSONObject jsonObjFrom = data.getJSONObject("from");
                final String fromID = jsonObjFrom.getString("id");
                final String requestData = data.getString("data");
                final String requestId = data.getString("id");
                Log.i("read request","abc fromid " + fromID);
                Log.i("read request","abc data "+ requestData);
                Log.i("read request","abc idrequest "+ requestId);


                // compareTo returning 0 means an exact, case-sensitive match, so a data string
                // that differs in any character from the sender's falls through every branch.
                if(requestData.compareTo("life_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.increaseNumGaveLifeOfFriend(fromID);
                        }
                    });
                }else if(requestData.compareTo("ask_life_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setAskForLifeCount(fromID);
                        }
                    });
                }else if(requestData.compareTo("request_help_unlock_spring_gate_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setRequestHelpUnLockGate(0,fromID);
                        }
                    });
                }else if(requestData.compareTo("request_help_unlock_autumn_gate_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setRequestHelpUnLockGate(1,fromID);
                        }
                    });
                }else if(requestData.compareTo("request_help_unlock_winter_gate_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setRequestHelpUnLockGate(2,fromID);
                        }
                    });
                }else if(requestData.compareTo("accept_help_unclock_spring_gate_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setNumAcceptHelpUnLockGate(0);
                        }
                    });
                }else if(requestData.compareTo("accept_help_unclock_autumn_gate_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setNumAcceptHelpUnLockGate(1);
                        }
                    });
                }else if(requestData.compareTo("accept_help_unclock_WINTER_gate_rolleat") == 0){
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            GetSetGameDataNative.setNumAcceptHelpUnLockGate(2);
                        }
                    });
                }



                // Every request parsed without error is deleted, whether or not it matched a
                // branch, so each is handled once. The delete starts while the native handler may
                // only be queued, not yet run.
                deleteRequest(requestId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The request id itself is the Graph path for the DELETE; the outcome is only logged and a
     * failure is not retried.
     */
    static void deleteRequest(String requestId) {
        Log.i("del request","delete request " + requestId);
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), requestId, null,  HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if(response.getError() != null){
                    Log.i("del request","delete request error" + response.getError());
                }else{
                    Log.i("del request","delete request success");
                }

            }
        });
        request.executeAsync();
    }

    /**
     * None of these events is assigned in this class, so each must be set before any code path
     * that dispatches it runs, or dispatch is called on null.
     */
    public static EventInfo0 LogInSuccess;
    public static EventInfo0 LogInSuccessNewUser;
    public static EventInfo0 LogInFail;
    public static EventInfo0 LogInCancel;
    public static EventInfo0 LogOut;
    public static EventInfo0 DoneFetchInvitableFriend;
    public static EventInfo0 FailFetchInvitableFriend;
    public static EventInfo0 DoneFetchPlayerFriend;
    public static EventInfo0 FailFetchPlayerFriend;
    /**
     * With an existing Parse user, Facebook is linked to that account instead of logging in, and
     * that path starts no sync or friend fetch. Otherwise a null user with a null error means the
     * user cancelled, and a null user with an error means failure. On success, game data is synced
     * and both friend lists are fetched for new and returning users alike.
     */
    static public void logIn() {
        Log.d(Tag, "logIn");
        if (ParseUser.getCurrentUser() != null) {
            linkFacebookUserWithCurrentUser();
        } else {
            ParseFacebookUtils.logInWithReadPermissionsInBackground(AppActivity.getInstance(), null, new LogInCallback() {
                @Override
                public void done(ParseUser parseUser, ParseException err) {
                    if (parseUser == null) {
                        if (err == null) {
                            Log.d(Tag, "logIn: Uh oh. The user cancelled the Facebook login.");
                            LogInCancel.dispatch();
                        } else {
                            Log.d(Tag, "logIn: error " + err);
                            LogInFail.dispatch();
                        }
                    } else {
                        if (parseUser.isNew()) {
                            Log.d(Tag, "logIn: User signed up and logged in through Facebook!");
                            LogInSuccessNewUser.dispatch();
                            ParseManager.syncGameData();
                        } else {
                            Log.d(Tag, "logIn: User logged in through Facebook!");
                            LogInSuccess.dispatch();
                            ParseManager.syncGameData();
                        }
                        FacebookManager.fetchInvitableFriendList();
                        FacebookManager.fetchPlayerFriendList();
                    }
                }
            });
        }
    }

    /**
     * After the Facebook login, if Google Plus is signed in and the Parse username differs from
     * the Google id, modifyAccount rewrites the account, and isUseCurrentData decides whether
     * local data is uploaded or server data is pulled. This path fetches only the invitable
     * friends here; the player list is fetched inside modifyAccount after its relogin.
     * LogInSuccess fires before modifyAccount's saves finish.
     */
    static public void logIn(final boolean isUseCurrentData) {
        ParseFacebookUtils.logInWithReadPermissionsInBackground(AppActivity.getInstance(), null, new LogInCallback() {
            @Override
            public void done(ParseUser parseUser, ParseException err) {
                if (parseUser == null) {
                    if (err == null) {
                        Log.i("login facebook", "Uh oh. The user cancelled the Facebook login.");
                        LogInCancel.dispatch();
                    } else {
                        Log.i("login facebook", "login error " + err);
                        LogInFail.dispatch();
                    }
                } else {
                    if (GooglePlusManager.isSignedIn())
                    {
                        String googleId = GooglePlusManager.getCurrentUserId();
                        // Read after the Facebook login completes, so this is the Parse user that
                        // login produced.
                        String userName = ParseUser.getCurrentUser().getUsername();
                        if (userName.compareTo(googleId) != 0)
                        {
                            modifyAccount(isUseCurrentData);
                        }
                    }
                    FacebookManager.fetchInvitableFriendList();
                    LogInSuccess.dispatch();
                }

            }
        });
    }
    /**
     * ACCOUNT_ALREADY_LINKED means the Facebook account already belongs to another Parse user; the
     * choose-account dialog then opens on the GL thread. Any other error goes through
     * onLinkFailed.
     */
    static void linkFacebookUserWithCurrentUser() {
        ParseFacebookUtils.linkWithReadPermissionsInBackground(
                ParseUser.getCurrentUser(),
                AppActivity.getInstance(),
                null,
                new SaveCallback() {
            @Override
            public void done(ParseException ex) {
                if (ex == null) {
                    Log.i("link facebook", "link success");
                    LogInSuccess.dispatch();
                } else if (ex.getCode() == ParseException.ACCOUNT_ALREADY_LINKED) {
                    Log.i("link facebook", "account already linked");
                    AppActivity.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            ParseManager.showDialogChooseAccountEvent(true);
                        }
                    });
                } else {
                    Log.i("link facebook", "link failed");
                    onLinkFailed();
                }
            }
        });
    }

    /**
     * Sets the current Parse user's googleId, username and password all to the Google id, saves,
     * then logs in with those same credentials. The save must succeed before the login, since the
     * login checks those values on the server. After the login, true submits local game data and
     * false retrieves server data, then the player friend list is fetched. A failure at either
     * step ends in onLinkFailed.
     */
    static void modifyAccount(final boolean isUseCurrentData)
    {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        final String googleId = GooglePlusManager.getCurrentUserId();
        currentUser.put("googleId", googleId);
        currentUser.setUsername(googleId);
        currentUser.setPassword(googleId);
        currentUser.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    ParseUser.logInInBackground(googleId, googleId, new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            if (user != null) {
                                if (isUseCurrentData) {
                                    ParseManager.submitGameData();
                                } else {
                                    ParseManager.retrieveGameData();
                                }
                                FacebookManager.fetchPlayerFriendList();
                            } else {
                                onLinkFailed();
                            }
                        }
                    });
                } else {
                    onLinkFailed();
                }
            }
        });
    }

    /**
     * LogInFail is dispatched before any logout, so listeners see the failure first. logOut runs
     * only while a Facebook token exists; it also dispatches LogOut and keeps the Parse user while
     * Google Plus is signed in.
     */
    static void onLinkFailed() {
        LogInFail.dispatch();
        if (isLoggedIn()) {
            logOut();
        }
    }
}
