package com.synero.bannysammy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start. Android here is Robolectric, standing in for the device's launcher: it
 * creates AppActivity with the stand-ins and takes it through its lifecycle, printing the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
    }
}
