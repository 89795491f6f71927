package com.belmetix.mobile.webview.utilities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Reads the device and app identifiers that the SDK sends with its stats. One instance per
 * process.
 */
public class VersionBaseHelper {

    private static final String OPEN_UDID_KEY = "belmetix_openudid";

    private static VersionBaseHelper instance;

    public static synchronized VersionBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VersionBaseHelper();
        }
        return instance;
    }

    /**
     * A random id, made on first use and kept in the app's preferences from then on.
     */
    public synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String openUdid = prefs.getString(OPEN_UDID_KEY, null);
        if (openUdid == null) {
            openUdid = UUID.randomUUID().toString();
            prefs.edit().putString(OPEN_UDID_KEY, openUdid).commit();
        }
        return openUdid;
    }

    /**
     * The SHA-1 of the Android ID in lower-case hex, or null when the device has no Android ID.
     */
    public String getOdin(Context context) {
        String androidId = getAndroidId(context);
        if (androidId == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(androidId.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * The telephony device id, or null where the app may not read it.
     */
    public String getImei(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppUri(Context context) {
        return "android-app://" + context.getPackageName();
    }

    public String getUserAgent(Context context) {
        return "BelmetixSDK (Android " + Build.VERSION.RELEASE + ")";
    }
}
