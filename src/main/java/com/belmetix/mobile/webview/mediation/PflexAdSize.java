package com.belmetix.mobile.webview.mediation;

/**
 * The ad formats a PflexAdRequest can ask for: three banner sizes and a full-screen interstitial.
 */
public enum PflexAdSize {
    BANNER_300x50, BANNER_320x50, BANNER_300x250, INTERSTITIAL
}
