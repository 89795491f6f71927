package com.belmetix.mobile.webview.listener;

/**
 * Defines the ad event callbacks that are invoked during the loading
 * an interstitial ad. Publishers include objects implementing this interface
 * to pass through callbacks during the loading and presenting an interstitial 
 * ad.
 */
public interface IPflexInterstitialListener extends IPflexAdListener{

}
