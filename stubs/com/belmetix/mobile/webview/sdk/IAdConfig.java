/*
 * Stand-in for the Belmetix ad service's ad configuration, which no registry serves. Only the
 * setters that this app and its mediation code call.
 */
package com.belmetix.mobile.webview.sdk;

import android.location.Location;

import java.util.Map;

public interface IAdConfig {

    void setRegistrationMode(IAdManager.RegistrationMode mode);

    void setAppName(String appName);

    void setDefaultLocale(String locale);

    void setLocation(Location location);

    void setThemeName(String themeName);

    void addStyle(Map<String, String> style);

    void setPlacementId(int placementId);

    void setAllowReadDeviceData(boolean allow);

    void setShowAdAfterRegistration(boolean show);

    void setUseSdkLocationService(boolean use);

    void setUseUDIDTracking(boolean use);

    void setWithRegistration(boolean with);

    void setWithSingleOffer(boolean with);

    void setWith300x50Banner(boolean with);

    void setWith320x50Banner(boolean with);

    void setWith300x250Banner(boolean with);
}
