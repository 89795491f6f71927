/*
 * Stand-in for the Belmetix ad service's manager interface, which no registry serves. Only the
 * calls that this app and its mediation code make.
 */
package com.belmetix.mobile.webview.sdk;

import android.app.Activity;
import android.view.View;

import com.belmetix.mobile.webview.listener.IPflexAdListener;

import java.util.Map;

public interface IAdManager {

    enum RegistrationMode {
        RegistrationAtLaunch
    }

    IAdConfig getAdConfig();

    void setRegistrationData(Map<String, String> registrationData);

    void showAd(IAdConfig config);

    void showAd(IAdConfig config, Activity activity, IPflexAdListener listener);

    View getBannerAdView(IAdConfig config, Activity activity, IPflexAdListener listener);
}
