/*
 * Implements both banner and interstitial listeners with empty bodies, so one instance serves
 * either request type and a subclass overrides only the callbacks it needs.
 */
package com.belmetix.mobile.webview.listener;

public class PflexDefaultAdListener implements IPflexBannerListener, IPflexInterstitialListener {

    @Override
    public void onReceivedAd() {
    }

    @Override
    public void onFailedToReceiveAd(PflexAdErrorCode errorCode) {
    }

    @Override
    public void onPresentScreen() {
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onDismissScreen() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onConversion() {
    }
}
