/*
 * Base for the game's Robolectric tests. Before each test it resets NativeGame, ParseServer,
 * FacebookGraph, GoogleDevice and any queued notification messages, sets the device's ANDROID_ID,
 * and takes AppActivity through setup. It keeps the controller for later lifecycle steps. Its
 * helpers run queued main-looper work and sign up Parse users with extra fields.
 */
package com.synero.bannysammy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.facebook.FacebookGraph;
import com.google.android.gms.common.GoogleDevice;
import com.parse.ParseServer;
import com.parse.ParseUser;
import com.synero.bannysammy.natives.NativeGame;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as Android does, on fresh stand-ins. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<AppActivity> controller;
    protected static final String DEVICE_ID = "this-device";
    protected AppActivity activity;

    @Before
    public void launch() {
        NativeGame.reset();
        ParseServer.reset();
        FacebookGraph.reset();
        GoogleDevice.reset();
        NotificationManager.getInstance().removeAllMessages();
        // Must run before setup(): AppActivity reads this id as the device's unique id during
        // start-up, and tests compare it with DEVICE_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Runs what runOnGLThread queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up (and so logs in) a Parse user whose password is its name. */
    protected static ParseUser user(String username, Object... fields) {
        ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setPassword(username);
        // fields alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException
        // when it reaches the last name.
        for (int i = 0; i < fields.length; i += 2) user.put((String) fields[i], fields[i + 1]);
        user.signUpInBackground(e -> {});
        return user;
    }
}
