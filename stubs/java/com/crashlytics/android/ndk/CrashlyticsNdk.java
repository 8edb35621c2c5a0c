// Stand-in for Crashlytics NDK, the native crash-reporting kit of Fabric.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
