// Stand-in for BaseGameUtils' BaseGameActivity: a game activity that owns a GameHelper (made in onCreate), listens
// to it and to its API client, and hands its start and stop to it.
package com.google.games.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {
    private GameHelper helper;

    // The stand-in's client serves Plus and Games alike, so there is nothing to choose.
    protected void setRequestedClients(int clients) {
    }

    public GameHelper getGameHelper() {
        return helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper = new GameHelper(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.onStop();
    }
}
