/*
 * Adapts a PflexAdRequest to the SDK's IAdManager and IAdConfig and reports outcomes to the
 * caller's listener. Each request method creates a manager from the activity's Application, then
 * copies the request into its config through convertPflexAdRequestToAdConfig. The request,
 * manager, config and listener are stored in fields. showInterstitialAd and getBannerView read
 * those fields, so they depend on an earlier request on the same instance, and each new request
 * replaces what the last one stored. Any Throwable from a step is logged and reported as
 * INTERNAL_ERROR.
 */
package com.belmetix.mobile.webview.mediation;

import android.util.Log;
import android.view.View;

import com.belmetix.mobile.webview.listener.IPflexAdListener;
import com.belmetix.mobile.webview.listener.IPflexBannerListener;
import com.belmetix.mobile.webview.listener.IPflexInterstitialListener;
import com.belmetix.mobile.webview.listener.PflexAdErrorCode;
import com.belmetix.mobile.webview.sdk.AdManagerFactory;
import com.belmetix.mobile.webview.sdk.IAdConfig;
import com.belmetix.mobile.webview.sdk.IAdManager;

import java.util.List;
import java.util.Map;

public class PflexMediation {

    /**
     * Set by the latest request call and reused later by showInterstitialAd.
     */
    private PflexAdRequest pflexAdRequest;

    private IAdManager adManager;

    private IAdConfig adConfig;

    /**
     * Set only when getBannerAdView returns; null until a banner request gets that far.
     */
    private View bannerAdView;

    private IPflexAdListener pflexListener;

    /**
     *  Request Banner Ad
     */
    public void requestBannerAd(PflexAdRequest adRequest, IPflexBannerListener listener){

        // The request and listener are stored before anything that can throw. A null activity
        // therefore still reaches the catch with a listener to report INTERNAL_ERROR to; the
        // listener itself must be non-null.
        try {

            pflexAdRequest = adRequest;
            pflexListener = listener;
            // adManager must be assigned before the conversion, which hands registration data to
            // this field.
            adManager = AdManagerFactory.createInstance(adRequest.getActivity().getApplication());
            adConfig = adManager.getAdConfig();
            convertPflexAdRequestToAdConfig(adRequest, adConfig);
            bannerAdView = adManager.getBannerAdView(adConfig, pflexAdRequest.getActivity() , pflexListener);
            // Success is reported as soon as getBannerAdView returns without throwing.
            pflexListener.onReceivedAd();
        } catch (Throwable t) {
            Log.e("Belmetix SDK", "Error during request for banner Ad " + t.getMessage());
            pflexListener.onFailedToReceiveAd(PflexAdErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * Get Banner View
     */

    public View getBannerView(){
        // Returns null before any banner request reaches getBannerAdView.
        return bannerAdView;
    }

    /**
     * Request Interstitial Ad
     */
    public void requestInterstitialAd(PflexAdRequest adRequest, IPflexInterstitialListener listener){
        // Only prepares the config; nothing is shown until showInterstitialAd is called.
        try {

            pflexAdRequest = adRequest;
            pflexListener = listener;
            adManager = AdManagerFactory.createInstance(adRequest.getActivity().getApplication());
            adConfig = adManager.getAdConfig();
            convertPflexAdRequestToAdConfig(adRequest, adConfig);
            // Here onReceivedAd means the config was built, not that an ad was displayed.
            pflexListener.onReceivedAd();
        } catch (Throwable t) {
            Log.e("Belmetix SDK", "Error during request for interstitial Ad " + t.getMessage());
            pflexListener.onFailedToReceiveAd(PflexAdErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * Show Interstitial Ad
     */
    public void showInterstitialAd(){
        // Uses the manager, config, activity and listener stored by the last request, so
        // requestInterstitialAd must run first on this instance.
        try {
            adManager.showAd(adConfig, pflexAdRequest.getActivity(), pflexListener);
        } catch (Throwable t) {
            Log.e("Belmetix SDK", "Error during show of interstitial Ad " + t.getMessage());
            pflexListener.onFailedToReceiveAd(PflexAdErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * Convert the Pflex Ad request object to IAdConfig object
     * @param adRequest
     * @param config
     */
    private void convertPflexAdRequestToAdConfig(PflexAdRequest adRequest, IAdConfig config){
    	// A null request or config leaves everything unchanged.
    	if(adRequest != null && config != null){
	        Map<String, String> regData = adRequest.getRegistrationData();
	        if( regData != null){
                // Registration data goes to the manager, not the config.
                adManager.setRegistrationData(regData);
	        }

            if(adRequest.getAppName() != null && !"".equals(adRequest.getAppName())){
	            config.setAppName(adRequest.getAppName());
	        }

            if(adRequest.getDefaultLocale() != null && !"".equals(adRequest.getDefaultLocale())){
	            config.setDefaultLocale(adRequest.getDefaultLocale());
	        }
            if(adRequest.getLocation() != null){
	            config.setLocation(adRequest.getLocation());
	        }
	        if(adRequest.getThemeName() != null && !"".equals(adRequest.getThemeName())){
	            config.setThemeName(adRequest.getThemeName());
	        }

	        List<Map<String, String>> stylesList = adRequest.getStyles();
	        if(stylesList != null){
                for(Map<String, String> style : stylesList){
                    config.addStyle(style);
                }
            }

	        // These five values are copied unconditionally, so the request's defaults override
	        // whatever the config held.
	        config.setPlacementId(adRequest.getPlacementId());
	        config.setAllowReadDeviceData(adRequest.isAllowReadDeviceData());
	        config.setShowAdAfterRegistration(adRequest.isShowAdAfterRegistration());
	        config.setUseSdkLocationService(adRequest.isUseSdkLocationService());
	        config.setUseUDIDTracking(adRequest.isUseUDIDTracking());

            // Every size turns registration off. Banner sizes turn single-offer off and set their
            // own banner flag; for example, BANNER_320x50 sets withSingleOffer false and
            // with320x50Banner true. INTERSTITIAL and any other value, including null, turn
            // single-offer on.
            PflexAdSize adSize = adRequest.getAdSize();
            if(adSize == PflexAdSize.BANNER_300x50){

                config.setWithRegistration(false);
                config.setWithSingleOffer(false);
                config.setWith300x50Banner(true);
            } else if(adSize == PflexAdSize.BANNER_320x50){

                config.setWithRegistration(false);
                config.setWithSingleOffer(false);
                config.setWith320x50Banner(true);
            } else if(adSize == PflexAdSize.BANNER_300x250){

                config.setWithRegistration(false);
                config.setWithSingleOffer(false);
                config.setWith300x250Banner(true);
            } else if(adSize == PflexAdSize.INTERSTITIAL){

                config.setWithRegistration(false);
                config.setWithSingleOffer(true);
            } else {
                // For all other Ad sizes default to interstitial Ad
                config.setWithRegistration(false);
                config.setWithSingleOffer(true);
            }
    	}
    }

}
