package com.google.ads.mediation.adfalcon;

import com.google.ads.mediation.NetworkExtras;

/**
 * Extra parameters an app may pass to AdFalconAdapter; the adapter takes none.
 */
public final class AdFalconNetworkExtras implements NetworkExtras {
}
