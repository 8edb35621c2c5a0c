// Stand-in for Fabric: starting it with its kits; no crash or analytics data goes anywhere here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
