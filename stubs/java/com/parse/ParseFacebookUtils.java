// Stand-in for Parse's Facebook link (ParseFacebookUtils): signs in with the Facebook account on this device
// (com.facebook.FacebookGraph), keeps which Parse user each Facebook id is linked to, and sets Facebook's
// current token and profile.
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookGraph;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class ParseFacebookUtils {
    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions, LogInCallback callback) {
        String facebookId = FacebookGraph.getDeviceAccountId();
        if (facebookId == null) {
            callback.done(null, null); // no account to sign in with: the log-in is cancelled
            return;
        }
        String userId = ParseServer.facebookLinks.get(facebookId);
        ParseUser user;
        if (userId != null) {
            user = (ParseUser) ParseServer.copy("_User", userId);
            ParseServer.openSession(user, false);
        } else {
            user = new ParseUser();
            user.setUsername(UUID.randomUUID().toString());
            ParseServer.openSession(user, true);
            ParseServer.save(user);
            ParseServer.facebookLinks.put(facebookId, user.objectId);
        }
        ParseUser.current = user;
        signIn(facebookId);
        callback.done(user, null);
    }

    public static void linkWithReadPermissionsInBackground(ParseUser user, Activity activity, Collection<String> permissions, SaveCallback callback) {
        String facebookId = FacebookGraph.getDeviceAccountId();
        String linkedId = ParseServer.facebookLinks.get(facebookId);
        if (facebookId == null) {
            callback.done(new ParseException(-1, "no Facebook account to link"));
        } else if (linkedId != null && !linkedId.equals(user.objectId)) {
            callback.done(new ParseException(ParseException.ACCOUNT_ALREADY_LINKED, "this Facebook account is linked to another user"));
        } else {
            ParseException e = ParseServer.save(user);
            if (e == null) {
                ParseServer.facebookLinks.put(facebookId, user.objectId);
                signIn(facebookId);
            }
            callback.done(e);
        }
    }

    // Log-ins finish at once here, so no activity result is ever waited for.
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static void signIn(String facebookId) {
        AccessToken.setCurrentAccessToken(new AccessToken(facebookId));
        Profile.setCurrentProfile(new Profile(facebookId, FacebookGraph.getDeviceAccountName()));
    }
}
