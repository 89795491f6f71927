/*
 * Runs a live wallpaper whose scene is drawn by an embedded Unity player through an OpenGL ES
 * renderer, and passes settings and input to that scene as string messages sent to "Main Camera".
 * onCreate builds the player, renderer, swipe listener and preference listener before any engine
 * exists, because each WallpaperEngine constructor wires that renderer and immediately pushes the
 * stored settings. Touches, home-screen offsets and visibility changes flow from the engine to the
 * player. Any preference edit, including those made in the settings screen, re-runs getInitPref. A
 * double tap opens the settings screen.
 */
package com.BrivaVik.JungleLWPFree;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.belmetix.mobile.webview.sdk.AdManagerFactory;
import com.belmetix.mobile.webview.sdk.IAdConfig;
import com.belmetix.mobile.webview.sdk.IAdManager;
import com.unity3d.player.UnityPlayer;

public class JungleLWP extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String SHARED_PREFS_NAME = "JungleLWPSettings";

	/**
	 * Held by the service, so every engine it creates, preview or home screen, draws through this
	 * one renderer and player.
	 */
	private GLES20Unity renderer;
	private UnityPlayer player;
	/**
	 * Reassigned by each new engine's constructor, so touches from any engine are fed to the
	 * detector built last.
	 */
	private GestureDetector gd;
	private SharedPreferences pPrefs;
	private GestureLstr simulateSwipe;
	private boolean enableDoubleTap = true;
	/**
	 * While true, home-screen offset changes are not forwarded to the scene; set only by
	 * getInitPref.
	 */
	private boolean swipeEmul = false;

	@Override
	public void onCreate() {
		super.onCreate();

		player = new UnityPlayer(this);
		// Uses the player's stored GLES mode, or 2 when that key is absent.
		int glesMode = player.getSettings().getInt("gles_mode", 2);
		renderer = new GLES20Unity(player, glesMode);

		simulateSwipe = new GestureLstr();

		pPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		pPrefs.registerOnSharedPreferenceChangeListener(this);
		
		// Sets up and shows an ad once per service creation, not once per engine.
		IAdManager manager = AdManagerFactory.createInstance(getApplication());
		IAdConfig config = manager.getAdConfig();
		config.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAtLaunch);
		manager.showAd(config);
	}

	@Override
	public void onDestroy() {
		pPrefs.unregisterOnSharedPreferenceChangeListener(this);
		// The player is quit before the field is nulled; later offset and touch callbacks check
		// for null and skip it.
		player.quit();
		player = null;
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	class WallpaperEngine extends GLEngine {

		public WallpaperEngine(GLWallpaperService service) {
			super(service);

			setEGLContextFactory(new ContextFactory());
			setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
			setRenderer(renderer);

			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			gd = new GestureDetector(simulateSwipe);

			gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return false;
				}

				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}

				public boolean onDoubleTap(MotionEvent e) {
					if (enableDoubleTap) startSettingsActivity();
					return false;
				}
			});
			
			// Sends all saved settings now, so a new engine's scene matches them without waiting
			// for a preference change.
			getInitPref();
		}

		public void onVisibilityChanged(boolean visible) {

			if (visible) {
				player.resume();
			}
			else {
				player.pause();
			}			

			super.onVisibilityChanged(visible);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

			// Only the real wallpaper, not the preview, gets offsets, and only with swipe
			// emulation off; for example, xOffset 0.5 is sent as "0.5".
			if (player != null && !isPreview() && !swipeEmul) {
				UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(xOffset));
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (player != null) player.onTouchEvent(event);

			gd.onTouchEvent(event);

			// Only down and move actions send a position; raw screen coordinates are truncated by
			// the int cast, so (120.7, 455.2) is sent as "120;455".
			if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
				int x = (int)event.getRawX();
				int y = (int)event.getRawY();

				UnityPlayer.UnitySendMessage("Main Camera", "SetOnTouch", x + ";" + y);
			}		
		}

	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.d("com.BrivaVik.JungleLWP", "Calling OnSharedPreferenceChanged!");
		// Any key change re-reads and re-sends every setting, not just the changed key.
		getInitPref();
	}

	/**
	 * Missing keys fall back to defaults: true for the flags, "often" and "best" for the two
	 * lists, false for swipeEmul. Booleans reach the scene as "true" or "false".
	 */
	private void getInitPref() {

		enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
		boolean useForeground = pPrefs.getBoolean("useForeground", true);
		boolean useDust = pPrefs.getBoolean("useDust", true);
		boolean useLenseFlare = pPrefs.getBoolean("useLenseFlare", true);
		String useTarzanChicken = pPrefs.getString("useTarzanChickenFrequency", "often");
		boolean useFlowers = pPrefs.getBoolean("useFlowers", true);
		boolean useDustOnTouch = pPrefs.getBoolean("useDustOnTouch", true);
		String quality = pPrefs.getString("quality", "best");

		Log.d("com.BrivaVik.JungleLWP","useForeground: " + useForeground);

		UnityPlayer.UnitySendMessage("Main Camera", "ChangeUseForeground", String.valueOf(useForeground));
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeUseDust", String.valueOf(useDust));
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeUseLenseFlare", String.valueOf(useLenseFlare));
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeUseTarzanChicken", useTarzanChicken);				
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeUseFlowers", String.valueOf(useFlowers));
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeUseDustOnTouch", String.valueOf(useDustOnTouch));
		UnityPlayer.UnitySendMessage("Main Camera", "ChangeQuality", quality);

		// onOffsetsChanged reads this field; the swipe listener is told the same value.
		swipeEmul = pPrefs.getBoolean("swipeEmul", false);
		simulateSwipe.setEnabled(swipeEmul);	
	}

	// Opens the settings screen if the current live wallpaper provides one
	public void startSettingsActivity() {

		WallpaperManager wm = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);

		WallpaperInfo info = wm.getWallpaperInfo();

		// Returns without action when no live wallpaper is set or the current one declares no
		// settings activity.
		if (info == null)
			return;

		String settingsActivity = info.getSettingsActivity();
		if (settingsActivity == null)
			return;

		Intent intent = new Intent();
		intent.setClassName("com.BrivaVik.JungleLWPFree", "com.BrivaVik.JungleLWPFree.JungleLWPSettings");		
		// The caller is a service, not an Activity, so Android requires NEW_TASK to start an
		// activity from it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
