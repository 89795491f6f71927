/*
 * Stand-in for the Belmetix ad service, which no registry serves. It calls no network: the config
 * keeps every value set on it, showing an ad logs the config it would show, and a banner is a plain
 * placeholder view with the word "Ad".
 */
package com.belmetix.mobile.webview.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belmetix.mobile.webview.listener.IPflexAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdManagerFactory {

    public static final String TAG = "AdManager";

    public static IAdManager createInstance(Application application) {
        return new AdManager();
    }

    private static class AdManager implements IAdManager {

        private final AdConfig config = new AdConfig();
        private Map<String, String> registrationData;

        public IAdConfig getAdConfig() {
            return config;
        }

        public void setRegistrationData(Map<String, String> registrationData) {
            this.registrationData = registrationData;
        }

        public void showAd(IAdConfig config) {
            Log.i(TAG, "showAd " + config + " registrationData=" + registrationData);
        }

        public void showAd(IAdConfig config, Activity activity, IPflexAdListener listener) {
            showAd(config);
        }

        public View getBannerAdView(IAdConfig config, Activity activity, IPflexAdListener listener) {
            Log.i(TAG, "banner " + config);
            TextView banner = new TextView(activity);
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(Color.DKGRAY);
            return banner;
        }
    }

    /** Keeps each value under its setter's name; toString lists them all. */
    private static class AdConfig implements IAdConfig {

        private final Map<String, Object> values = new TreeMap<String, Object>();
        private final List<Map<String, String>> styles = new ArrayList<Map<String, String>>();

        public void setRegistrationMode(IAdManager.RegistrationMode mode) {
            values.put("registrationMode", mode);
        }

        public void setAppName(String appName) {
            values.put("appName", appName);
        }

        public void setDefaultLocale(String locale) {
            values.put("defaultLocale", locale);
        }

        public void setLocation(Location location) {
            values.put("location", location);
        }

        public void setThemeName(String themeName) {
            values.put("themeName", themeName);
        }

        public void setPlacementId(int placementId) {
            values.put("placementId", placementId);
        }

        public void setAllowReadDeviceData(boolean allow) {
            values.put("allowReadDeviceData", allow);
        }

        public void setShowAdAfterRegistration(boolean show) {
            values.put("showAdAfterRegistration", show);
        }

        public void setUseSdkLocationService(boolean use) {
            values.put("useSdkLocationService", use);
        }

        public void setUseUDIDTracking(boolean use) {
            values.put("useUDIDTracking", use);
        }

        public void setWithRegistration(boolean with) {
            values.put("withRegistration", with);
        }

        public void setWithSingleOffer(boolean with) {
            values.put("withSingleOffer", with);
        }

        public void setWith300x50Banner(boolean with) {
            values.put("with300x50Banner", with);
        }

        public void setWith320x50Banner(boolean with) {
            values.put("with320x50Banner", with);
        }

        public void setWith300x250Banner(boolean with) {
            values.put("with300x250Banner", with);
        }

        public void addStyle(Map<String, String> style) {
            styles.add(style);
            values.put("styles", styles);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
