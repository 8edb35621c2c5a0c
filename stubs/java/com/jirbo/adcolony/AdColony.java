// Stand-in for the AdColony SDK: keeps the activity it shows ads in while the game is in the foreground.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    private static Activity resumed;

    public static void resume(Activity activity) {
        resumed = activity;
    }

    public static void pause() {
        resumed = null;
    }
    /** The activity resumed last, or null while paused. */
    public static Activity getResumedActivity() {
        return resumed;
    }
}
