/*
 * Declares the callbacks an ad request reports through, from load success or failure to clicks and
 * conversions.
 */
package com.belmetix.mobile.webview.listener;

public interface IPflexAdListener {

    public void onReceivedAd();

    public void onFailedToReceiveAd(PflexAdErrorCode errorCode);

    public void onPresentScreen();

    public void onLeaveApplication();

    public void onDismissScreen();

    public void onConversion();

    public void onClick();

}
