package com.google.ads.mediation.adfalcon;

import com.google.ads.mediation.MediationServerParameters;

/**
 * The server parameters of the AdFalcon network; the mediation framework fills siteID by load().
 */
public final class AdFalconServerParameters extends MediationServerParameters {
	@Parameter(name = "siteID")
	public String siteID;
}
