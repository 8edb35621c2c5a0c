// Stand-in for cocos2d-x's PluginWrapper: the plugin host, with no plugins loaded.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.view.View;

public class PluginWrapper {
    public static void init(Activity activity) {
    }

    public static void setGLSurfaceView(View view) {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
