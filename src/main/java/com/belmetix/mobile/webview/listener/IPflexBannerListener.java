package com.belmetix.mobile.webview.listener;

/**
 * Defines the ad event callbacks that are invoked during the loading
 * a banner ad. Publishers include objects implementing this interface
 * to pass through invoked callbacks.
 */
public interface IPflexBannerListener extends IPflexAdListener {

}
