// Stand-in for the Facebook SDK's GraphRequest: a Graph API call answered by FacebookGraph for the token's user;
// the callback runs at once.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Bundle parameters;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    /**
     * Runs the callback synchronously on the calling thread; the SDK's executeAsync runs the
     * request on a background thread.
     */
    public void executeAsync() {
        JSONObject json = null;
        try {
            if (token != null) json = FacebookGraph.serve(token.getUserId(), path, parameters, method);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String error = token == null ? "no access token" : "cannot " + method + " " + path;
        callback.onCompleted(new GraphResponse(json, json == null ? new FacebookException(error) : null));
    }
}
