/*
 * Shows the wallpaper's preference screen, backed by the same shared-preferences file the
 * wallpaper service listens to, so each edit here reaches the running scene through the service's
 * listener. onCreate binds the preferences, inflates a layout with three buttons that open store
 * pages through VIEW intents, and shows an ad. The activity registers as a preference listener in
 * onCreate and unregisters in onDestroy, and its callback does nothing.
 */
package com.BrivaVik.JungleLWPFree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;

import com.belmetix.mobile.webview.sdk.AdManagerFactory;
import com.belmetix.mobile.webview.sdk.IAdConfig;
import com.belmetix.mobile.webview.sdk.IAdManager;

public class JungleLWPSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(JungleLWP.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.wallpaper_settings);        
        
        // The buttons looked up below live in this layout, so it must be set first, or
        // findViewById returns null and setOnClickListener throws.
        setContentView(R.layout.preferences);
        
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    	
    	Button btnBuyPro = findViewById(R.id.buypro);
    	btnBuyPro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenLinkToPro();				
			}
		});
    	
    	Button btnMoreFromDev = findViewById(R.id.moreFromDev);
    	btnMoreFromDev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenLinkToDeveloper();				
			}
		});
    	
    	Button btnPleaseRate = findViewById(R.id.pleaserate);
    	btnPleaseRate.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			OpenLinkToRate();				
    		}
    	});

		IAdManager manager = AdManagerFactory.createInstance(getApplication());
		IAdConfig config = manager.getAdConfig();
		config.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAtLaunch);
		manager.showAd(config);
    }

	/**
	 * Left empty; changes take effect through the wallpaper service's own listener.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
	
	protected void OpenLinkToPro()
	{
		Intent openProIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivavik.JungleLWP"));
		// When no installed app handles the URI the screen stays open; the other two links behave
		// the same.
		try {
			startActivity(openProIntent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	protected void OpenLinkToDeveloper()
	{
		Intent openDeveloperIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		try {
			startActivity(openDeveloperIntent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	protected void OpenLinkToRate()
	{
		Intent openRateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivavik.JungleLWPFree"));
		try {
			startActivity(openRateIntent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	@Override
    protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
