/*
 * Connects the AdFalcon SDK to the com.google.ads mediation interfaces for banner and interstitial
 * ads. A request converts the mediation size and targeting into AdFalcon types through the shared
 * Convertor, builds an ADFView or ADFInterstitial, and gives the SDK an AdFalconListener that
 * forwards its callbacks to the mediation listener from that request. The adapter keeps the most
 * recently created view and interstitial in fields, which getBannerView, showInterstitial and
 * destroy then read.
 */
package com.google.ads.mediation.adfalcon;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationBannerAdapter;
import com.google.ads.mediation.MediationBannerListener;
import com.google.ads.mediation.MediationInterstitialAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFTargetingParams;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalconAdapter implements MediationBannerAdapter<AdFalconNetworkExtras, AdFalconServerParameters>, MediationInterstitialAdapter<AdFalconNetworkExtras, AdFalconServerParameters> {
	/**
	 * Set by requestBannerAd and replaced by each later banner request; null before the first one.
	 */
	private ADFView adfView;
	/**
	 * Set by requestInterstitialAd and replaced by each later interstitial request; null before
	 * the first one.
	 */
	private ADFInterstitial adfInterstitial;
	
	private static class Convertor {
		private static Convertor convertor;
		
		/**
		 * Created on the first call and reused for every later conversion.
		 */
		public static Convertor getSharedInstance() {
			if (convertor == null) {
				convertor = new Convertor();
			}
			return convertor;
		}

		/**
		 * Only exact width and height pairs match, e.g. 300x250 gives AD_UNIT_300x250. Any other
		 * size with a positive width or height throws, which requestBannerAd reports as NO_FILL;
		 * only a size with neither dimension positive gets the auto banner unit.
		 */
		public ADFAdSize getADFAdSize(AdSize adSize) throws Exception {
			Log.i("AdFalconSDK", "AdSize: " + adSize.getWidth() + "x" + adSize.getHeight());
			if (adSize.getWidth() == 320 && adSize.getHeight() == 50) {
				return ADFAdSize.AD_UNIT_320x50;
			} else if (adSize.getWidth() == 468 && adSize.getHeight() == 60) {
				return ADFAdSize.AD_UNIT_468x60;
			} else if (adSize.getWidth() == 728 && adSize.getHeight() == 90) {
				return ADFAdSize.AD_UNIT_728x90;
			} else if (adSize.getWidth() == 300 && adSize.getHeight() == 250) {
				return ADFAdSize.AD_UNIT_300x250;
			} else if (adSize.getWidth() == 120 && adSize.getHeight() == 600) {
				return ADFAdSize.AD_UNIT_120x600;
			} else if (adSize.getWidth() > 0 || adSize.getHeight() > 0) {
				throw new Exception("Not supported Ad Unit Size: " + adSize.toString());
			} else {
				return ADFAdSize.AD_UNIT_AUTO_BANNER;
			}
		}
		
		/**
		 * Several AdFalcon codes share one mediation code: both parameter errors become
		 * INVALID_REQUEST, and generic, server and unrecognized errors become INTERNAL_ERROR.
		 */
		public AdRequest.ErrorCode getErrorCode(ADFErrorCode adfErrorCode) {
			if (adfErrorCode == ADFErrorCode.GENERIC_SDK_ERROR) {
				return AdRequest.ErrorCode.INTERNAL_ERROR;
			} else if (adfErrorCode == ADFErrorCode.COMMUNICATION_ERROR) {
				return AdRequest.ErrorCode.NETWORK_ERROR;
			} else if (adfErrorCode == ADFErrorCode.INTERNAL_SERVER_ERROR) {
				return AdRequest.ErrorCode.INTERNAL_ERROR;
			} else if (adfErrorCode == ADFErrorCode.INVALID_PARAM) {
				return AdRequest.ErrorCode.INVALID_REQUEST;
			} else if (adfErrorCode == ADFErrorCode.MISSING_PARAM) {
				return AdRequest.ErrorCode.INVALID_REQUEST;
			} else if (adfErrorCode == ADFErrorCode.NO_AVAILABLE_AD) {
				return AdRequest.ErrorCode.NO_FILL;
			} else {
				return AdRequest.ErrorCode.INTERNAL_ERROR;
			}
		}
		
		/**
		 * Returns null when there is no request; otherwise only the fields the request sets are
		 * copied, and gender maps MALE to 1 and any other value to 2.
		 */
		public ADFTargetingParams getTargetingParams(MediationAdRequest adRequest) {
			ADFTargetingParams targetingParams = null;
			if (adRequest != null) {
				targetingParams = new ADFTargetingParams();
				if (adRequest.getBirthday() != null) {
					targetingParams.setBirthdate(adRequest.getBirthday());
				}
				if (adRequest.getGender() != null) {
					targetingParams.setGender(adRequest.getGender() == AdRequest.Gender.MALE ? 1 : 2);
				}
				if (adRequest.getLocation() != null) {
					double latitude = adRequest.getLocation().getLatitude();
					double longitude = adRequest.getLocation().getLongitude();
					targetingParams.setLocationLatitude(latitude);
					targetingParams.setLocationLongitude(longitude);
				}
				if (adRequest.getKeywords() != null) {
					for (String k : adRequest.getKeywords()) {
						targetingParams.getKeywords().add(k);
					}
				}
			}
			return targetingParams;
		}
	}

	/**
	 * Each instance serves one request, so only one of its two listener fields is set; most
	 * callbacks choose between them by whether the ad is an ADFView.
	 */
	private class AdFalconListener implements ADFListener {
		/**
		 * True from a successful load until the next screen presentation or error, so a banner
		 * click is reported at most once per loaded ad.
		 */
		private boolean canCallClickCallback = false;
		private AdFalconAdapter adapter;
		private MediationBannerListener bannerListener;
		private MediationInterstitialListener interstitialListener;
		
		public AdFalconListener(AdFalconAdapter adapter, MediationBannerListener bannerListener) {
			this.adapter = adapter;
			this.bannerListener = bannerListener;
		}
		
		public AdFalconListener(AdFalconAdapter adapter, MediationInterstitialListener interstitialListener) {
			this.adapter = adapter;
			this.interstitialListener = interstitialListener;
		}
		
		@Override
		public void onDismissAdScreen(ADFAd ad) {
			if (ad instanceof ADFView) { // banner
				bannerListener.onDismissScreen(adapter);
			} else { // interstitial
				interstitialListener.onDismissScreen(adapter);
			}
		}

		@Override
		public void onError(ADFAd ad, ADFErrorCode errorCode, String errorDescription) {
			canCallClickCallback = false;
			Convertor convertor = Convertor.getSharedInstance();
			if (ad instanceof ADFView) {
				bannerListener.onFailedToReceiveAd(adapter, convertor.getErrorCode(errorCode));
			} else {
				interstitialListener.onFailedToReceiveAd(adapter, convertor.getErrorCode(errorCode));
			}
		}

		@Override
		public void onLeaveApplication() {
			// This callback carries no ad, so the listener that was set decides which path runs.
			if (bannerListener != null) {
				bannerListener.onLeaveApplication(adapter);
			} else {
				interstitialListener.onLeaveApplication(adapter);
			}
		}

		@Override
		public void onLoadAd(ADFAd ad) {
			canCallClickCallback = true;
			if (ad instanceof ADFView) {
				bannerListener.onReceivedAd(adapter);
			} else {
				interstitialListener.onReceivedAd(adapter);
			}
		}

		@Override
		public void onPresentAdScreen(ADFAd ad) {
			if (ad instanceof ADFView) {
				bannerListener.onPresentScreen(adapter);
				// Presenting the ad screen from a freshly loaded banner is also reported as a
				// click.
				if(canCallClickCallback) {
					bannerListener.onClick(adapter);
				}
			} else {
				interstitialListener.onPresentScreen(adapter);
			}
			canCallClickCallback = false;
		}
		
	}

	@Override
	public void destroy() {
		// Any Exception during teardown is ignored; the interstitial only loses its listener, so
		// later SDK callbacks no longer reach the mediation listener.
		try {
			if (adfView != null) {
				adfView.destroy();
			}
			if (adfInterstitial != null) {
				adfInterstitial.setListener(null);
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public Class<AdFalconNetworkExtras> getAdditionalParametersType() {
		return AdFalconNetworkExtras.class;
	}

	@Override
	public Class<AdFalconServerParameters> getServerParametersType() {
		return AdFalconServerParameters.class;
	}

	@Override
	public View getBannerView() {
		// Null until a banner request has created the view.
		return adfView;
	}

	@Override
	public void requestBannerAd(MediationBannerListener listener, Activity activity,
			AdFalconServerParameters mediationParam, AdSize adSize, MediationAdRequest adRequest, AdFalconNetworkExtras extraParam) {
		try {
			Log.i("AdFalconSDK", "Mediation Requests Banner Ad: " + adSize.toString());
			Convertor convertor = Convertor.getSharedInstance();
			ADFTargetingParams adfTargetingParams = convertor.getTargetingParams(adRequest);
			// The size is converted before any view is built, so an unsupported size fails without
			// replacing adfView.
			ADFAdSize size = convertor.getADFAdSize(adSize);
			
			AdFalconListener adfListener = new AdFalconListener(this, listener);
			adfView = new ADFView(activity);
			adfView.setTestMode(adRequest.isTesting());
			adfView.initialize(mediationParam.siteID, size, adfTargetingParams, adfListener, false);
		} catch(Exception e) {
			// Every setup failure, including an unsupported size, is reported as NO_FILL instead
			// of being mapped through getErrorCode.
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
			Log.e("AdFalconSDK", e.getMessage());
		}
	}

	@Override
	public void requestInterstitialAd(
			MediationInterstitialListener listener, Activity activity,
			AdFalconServerParameters mediationParam,
			MediationAdRequest adRequest, AdFalconNetworkExtras extraParam) {
		try {
			Log.i("AdFalconSDK", "Mediation Requests Interstitial Ad");
			AdFalconListener adfListener = new AdFalconListener(this, listener);
			Convertor convertor = Convertor.getSharedInstance();
			ADFTargetingParams adfTargetingParams = convertor.getTargetingParams(adRequest);
			adfInterstitial = new ADFInterstitial(activity, mediationParam.siteID, adfListener, adfTargetingParams, adRequest.isTesting());
			// The load outcome reaches the mediation listener later through adfListener's onLoadAd
			// or onError callbacks.
			adfInterstitial.loadInterstitialAd();
		} catch(Exception e) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
			Log.e("AdFalconSDK", e.getMessage());
		}
	}

	@Override
	public void showInterstitial() {
		// Does nothing when no interstitial was requested or it is not yet ready.
		if (adfInterstitial != null && adfInterstitial.isReady()) {
			adfInterstitial.showInterstitialAd();
		}
	}

}
