// Stand-in for Soomla's configuration: the debug-logging switch.
package com.soomla;

public class SoomlaConfig {
    public static boolean logDebug;
}
