// Stand-in for BaseGameUtils' GameHelper: keeps the activity's API client, which connects with the Google account
// on the device (GoogleDevice) or fails with a resolution that opens the account chooser. A sign-in the user asks for
// leaves the failure to the activity's resolution, and from then on the helper connects on each start; one made on
// start gives up and tells the listener.
package com.google.games.basegameutils;

import android.app.PendingIntent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleDevice;
import com.google.android.gms.common.api.*;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    private final BaseGameActivity activity;
    private final Client client = new Client();
    private boolean connectOnStart = true;
    private boolean userInitiated;

    GameHelper(BaseGameActivity activity) {
        this.activity = activity;
    }

    public void setConnectOnStart(boolean connect) {
        connectOnStart = connect;
    }

    public void beginUserInitiatedSignIn() {
        userInitiated = true;
        connectOnStart = true;
        client.connect();
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public void disconnect() {
        client.disconnect();
    }

    void onStart() {
        if (connectOnStart) client.connect();
    }

    void onStop() {
        client.disconnect();
    }

    private final class Client extends GoogleApiClient {
        private boolean connected;

        @Override
        public void connect() {
            // Unlike GoogleApiClient, whose connect() returns at once and reports the outcome
            // later, this stub calls the activity's sign-in and connection callbacks before
            // connect() returns.
            if (connected) return;
            if (GoogleDevice.account() != null) {
                connected = true;
                activity.onSignInSucceeded();
                activity.onConnected(null);
                return;
            }
            PendingIntent chooser = PendingIntent.getActivity(activity, 0, AccountPicker.newChooseAccountIntent(
                    null, null, new String[] {"com.google"}, false, null, null, null, null), PendingIntent.FLAG_IMMUTABLE);
            activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser));
            if (!userInitiated) activity.onSignInFailed();
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        // The rest of the client's API is not used.
        @Override
        public boolean hasConnectedApi(Api<?> api) {
            // Each method from here to the end of the class throws UnsupportedOperationException,
            // where the real client answers or acts.
            throw new UnsupportedOperationException();
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ConnectionResult blockingConnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void reconnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isConnecting() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
