// Stand-in for the Facebook SDK's GameRequestDialog: sends the content's app request from the current user to each
// recipient in FacebookGraph and answers the callback at once.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookGraph;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) callback.onError(new FacebookException("not logged in"));
        else callback.onSuccess(new Result(FacebookGraph.sendRequest(token.getUserId(), content.to, content.data)));
    }
}
