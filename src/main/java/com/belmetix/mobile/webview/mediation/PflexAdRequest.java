/*
 * Holds the options for one ad request, which PflexMediation copies into the SDK ad configuration.
 * Setters store values as given, and getters return the stored objects, including the live
 * registration map and styles list. By default it allows device data reads, UDID tracking, the SDK
 * location service and showing the ad after registration, with locale "en_US".
 */
package com.belmetix.mobile.webview.mediation;

import android.app.Activity;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PflexAdRequest {
    /**
     * PflexMediation takes the Application from this activity; a null activity makes the request
     * fail with INTERNAL_ERROR.
     */
    private Activity activity;
    /**
     * A null size is treated as an interstitial by PflexMediation.
     */
    private PflexAdSize adSize;
    /**
     * Defaults to 0 and is always copied to the config, even when never set.
     */
    private int placementId;
    private Location location;
    /**
     * Starts as an empty map; PflexMediation passes it to the ad manager unless it is null.
     */
    private Map<String, String> registrationData = new HashMap<String,String>();
    private boolean allowReadDeviceData = true;
    /**
     * PflexMediation copies the locale, app name and theme only when they are non-null and
     * non-empty, so null or "" leaves the config's own value.
     */
    private String defaultLocale = "en_US";
    private boolean showAdAfterRegistration = true;
    private boolean useUDIDTracking = true;
    private String appName = null;
    private String themeName = null;
    /**
     * Each map is added to the config as one style, in list order; a null list adds none.
     */
    private List<Map<String, String>> styles= new ArrayList<Map<String, String>>();
    private boolean useSdkLocationService = true;

    /**
     * Leaves the activity and ad size null, so the activity must be set before requesting an ad.
     */
    public PflexAdRequest() {
    }

    public PflexAdRequest(Activity activity, PflexAdSize adSize) {
        this.activity = activity;
        this.adSize = adSize;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public PflexAdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(PflexAdSize adSize) {
        this.adSize = adSize;
    }

    public int getPlacementId() {
        return placementId;
    }

    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns the held map itself, so entries added through it reach the request.
     */
    public Map<String, String> getRegistrationData() {
        return registrationData;
    }

    public void setRegistrationData(Map<String, String> registrationData) {
        this.registrationData = registrationData;
    }

    public boolean isAllowReadDeviceData() {
        return allowReadDeviceData;
    }

    public void setAllowReadDeviceData(boolean allowReadDeviceData) {
        this.allowReadDeviceData = allowReadDeviceData;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public boolean isShowAdAfterRegistration() {
        return showAdAfterRegistration;
    }

    public void setShowAdAfterRegistration(boolean showAdAfterRegistration) {
        this.showAdAfterRegistration = showAdAfterRegistration;
    }

    public boolean isUseUDIDTracking() {
        return useUDIDTracking;
    }

    public void setUseUDIDTracking(boolean useUDIDTracking) {
        this.useUDIDTracking = useUDIDTracking;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public List<Map<String, String>> getStyles() {
        return styles;
    }

    public void setStyles(List<Map<String, String>> styles) {
        this.styles = styles;
    }

    public boolean isUseSdkLocationService() {
        return useSdkLocationService;
    }

    public void setUseSdkLocationService(boolean useSdkLocationService) {
        this.useSdkLocationService = useSdkLocationService;
    }
}
