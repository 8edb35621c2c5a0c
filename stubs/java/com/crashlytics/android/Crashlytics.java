// Stand-in for Crashlytics, the crash-reporting kit of Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
