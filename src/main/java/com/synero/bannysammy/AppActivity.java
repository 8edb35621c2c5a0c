/*
 * Main game activity on top of the Google game base activity: it hosts the Cocos2d-x GL view,
 * keeps a static reference to itself, and starts the ad, crash, tracking, push and Facebook SDKs
 * in onCreate. Lifecycle callbacks are passed on to PluginWrapper, AdColony and Unity Ads, and
 * local notifications are cancelled on each start and scheduled on each stop. Activity results are
 * routed to the game helper, GooglePlusManager, the Facebook callback manager and Parse, and
 * immersive mode is reapplied on start, resume and regained focus.
 */
package com.synero.bannysammy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.People;
import com.google.games.basegameutils.BaseGameActivity;
import com.jirbo.adcolony.AdColony;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;
import com.soomla.SoomlaConfig;
import com.unity3d.ads.android.UnityAds;

import io.fabric.sdk.android.Fabric;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class AppActivity extends BaseGameActivity {
    private static final Logger logger = new Logger(AppActivity.class.getName());
    /**
     * Null until the first onCreate has returned from super.onCreate; getInstance hands it out to
     * other code.
     */
    protected static AppActivity sharedInstance = null;
    //for fb share dialog
    public ShareDialog shareDialog;
    /**
     * Shared by both Facebook dialogs; it only learns their results because onActivityResult
     * forwards every result to it.
     */
    public CallbackManager callbackManager;
    public GameRequestDialog requestDialog;

    /**
     * Below API 19 only the navigation bar is hidden, and it comes back at the first touch. From
     * API 19 IMMERSIVE_STICKY lets a swipe show the bars only briefly before they hide again.
     */
    public void fullscreenCall() {
        if(Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for higher api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public static AppActivity getInstance() {
        return sharedInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("onCreate");
        setRequestedClients(23);
        super.onCreate(savedInstanceState);
        // Set after the base setup, so getInstance still returns null while super.onCreate runs.
        sharedInstance = this;
        // Init Facebook share. The callback manager comes first, so that results still reach it
        // when a step below fails.
        callbackManager = CallbackManager.Factory.create();
        // Each setup step runs inside one try: if any step throws, all later steps are skipped,
        // including the dialogs and the installation save, so shareDialog and requestDialog can
        // stay null. The exception is only logged and onCreate still returns normally.
        try {
            //Soomla setup
            setupSoomla();
            //Google game service setup
            setupGameHelper();
            //Google conversion tracking setup
            setupGoogleConversionTracking();
            //Unity ads init
            setupUnityAds();
            //Fabric init
            setupFabric();
            GameServicesUtils.getInstance().setActivity(this);
            GooglePlusManager.initialize(this);

            // request dialog
            requestDialog = new GameRequestDialog(AppActivity.this);
            // Request and share callbacks only log the outcome; no game state changes on success,
            // cancel or error.
            requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    Log.i("requestCallback", "send request Succeed. "+result.getRequestId());
                }

                @Override
                public void onCancel() {
                    Log.i("requestCallback", "send request Cancel");
                }

                @Override
                public void onError(FacebookException e) {
                    Log.i("requestCallback", "send request error. " + e);
                }
            });

            // share dialog
            shareDialog = new ShareDialog(AppActivity.this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.i("F sharing", "sharing Succeed. "+result.getPostId());
                }

                @Override
                public void onCancel() {
                    Log.i("F sharing", "sharing cancel. ");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.i("F sharing", "sharing error. "+ error);
                }
            });

            // The flag is set only when the push subscription succeeds, so if it fails, the
            // installation save and the subscription are both repeated on the next onCreate. The
            // two background calls run independently, with no order between their callbacks.
            if (!Preferences.InstallationSaved.get()) {
                logger.debug("save installed");
                // The same ANDROID_ID value that getUniqueIdDevice returns is stored on the
                // installation.
                String uniqueDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                installation.put("uniqueDeviceId", uniqueDeviceId);
                installation.saveInBackground(new SaveCallback() {
                    public void done(ParseException e) {
                        if (e == null) {
                            logger.debug("save install success.");
                        } else {
                            logger.debug("save install failed", e);
                        }
                    }
                });
                ParsePush.subscribeInBackground("Synero", new SaveCallback() {
                    public void done(ParseException e) {
                        if (e == null) {
                            logger.debug("Successfully subscribed to the Synero channel.");
                            Preferences.InstallationSaved.set(true);
                        } else {
                            logger.debug("Failed to subscribe for push", e);
                        }
                    }
                });
            }
            logger.debug("onCreate: succeed.");
        } catch (Exception ex) {
            logger.debug("onCreate: failed.\n%s", Log.getStackTraceString(ex));
        }
    }

    /**
     * Registers both the Java and NDK crash kits. Because it runs after the Soomla, game helper,
     * conversion and Unity steps, crash reporting does not start if any of those throw.
     */
    void setupFabric() {
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
    }

    void setupGoogleConversionTracking() {
        String conversionId = getString(R.string.google_conversion_id);
        String conversionLabel = getString(R.string.google_conversion_label);
        String conversionValue = getString(R.string.google_conversion_value);
        // The final false reports the conversion as non-repeatable; all three values come from
        // string resources.
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), conversionId, conversionLabel, conversionValue, false);
    }

	void setupUnityAds() {
        String unityAdsId = getString(R.string.unity_ads_id);
        UnityAdsManager.getInstance().initialize(this, unityAdsId);
    }

    void setupSoomla() {
        SoomlaConfig.logDebug = true;
    }

    void setupGameHelper() {
        // Stops the game helper from connecting on its own at start, so sign-in happens only when
        // requested.
        getGameHelper().setConnectOnStart(false);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        logger.debug("onCreateView begin.");
        // Create a GLSurfaceView instance and it's binding to Cocos2dxRenderer
        Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        // The plugin layer is given the activity and the view only after the base class has
        // created that view.
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(glSurfaceView);
        logger.debug("onCreateView end.");
        return glSurfaceView;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        logger.debug("onNewIntent: intent = %s", intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        logger.debug("onStart: begin");
        // Plugins hear onStart before the base activity does.
        PluginWrapper.onStart();
        super.onStart();
        this.fullscreenCall();
		// Notifications are cleared whenever the game comes into view. Together with onStop this
		// means they are shown only while the game is not visible.
		NotificationManager.getInstance().cancelAllNotifications(this);
        logger.debug("onStart: end");
    }

    @Override
    protected void onStop() {
        logger.debug("onStop: begin");
        PluginWrapper.onStop();
        super.onStop();
		// Scheduled each time the activity leaves the screen and cancelled again at the next
		// onStart.
		NotificationManager.getInstance().scheduleAllNotifications(this);
        logger.debug("onStop: end");
    }

    @Override
    protected void onResume() {
        logger.debug("onResume: begin");
        PluginWrapper.onResume();
        super.onResume();
        this.fullscreenCall();
        // Pairs with AdColony.pause in onPause; Unity Ads is pointed at this activity each time it
        // resumes.
        AdColony.resume(this);
        UnityAds.changeActivity(this);
        logger.debug("onResume: end");
    }

    @Override
    protected void onPause() {
        logger.debug("onPause: begin");
        AdColony.pause();
        super.onPause();
        logger.debug("onPause: end");
    }

    @Override
    protected void onDestroy() {
        logger.debug("onDestroy: begin");
        PluginWrapper.onDestroy();
        super.onDestroy();
        logger.debug("onDestroy: end");
    }

    @Override
    public void onBackPressed() {
        // A true result means a plugin consumed the back press, so the default handling, which
        // finishes the activity, is skipped.
        if (PluginWrapper.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }
    
    @Override
    public void onSignInFailed() {
        logger.debug("onSignInFailed");
        // Only failures are forwarded to GooglePlusManager; success is just logged.
        GooglePlusManager.onSignInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        logger.debug("onSignInSucceeded");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult: requestCode = %d resultCode = %d", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in result that requires reconnecting.
        if ((requestCode == 0
                || requestCode == 9001)
                && resultCode == 10001) {
            // The game helper is disconnected only for this pair of request code and result code.
            getGameHelper().disconnect();
        }
        // GooglePlusManager and the Facebook callback manager see every result, whatever its
        // request code; Parse only gets the Facebook login code.
        GooglePlusManager.onActivityResult(requestCode, resultCode, data);

        // share
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Facebook login request
        if(requestCode == 64206)
            ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it reads ANDROID_ID through getContext() instead of an instance, and it logs the
     * id at debug level on every call.
     */
    public static String getUniqueIdDevice() {
        String uniqueId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        logger.debug("getUniqueIdDevice: id = %s", uniqueId);
        return uniqueId;
    }

    @Override
    public void onConnected(Bundle bundle) {
        logger.debug("onConnected");
        // Connection and people-loading callbacks are passed unchanged to the GooglePlusManager
        // singleton.
        GooglePlusManager.getInstance().onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        logger.debug("onConnectionSuspended");
        GooglePlusManager.getInstance().onConnectionSuspended(cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        logger.debug("onConnectionFailed");
        GooglePlusManager.getInstance().onConnectionFailed(connectionResult);
    }

    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {
        logger.debug("onResult");
        GooglePlusManager.getInstance().onResult(loadPeopleResult);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation-hiding flag is cleared by user interaction, so it is set again whenever
        // the window regains focus, for example after a dialog closes.
        if(hasFocus)
            this.fullscreenCall();
    }
}
