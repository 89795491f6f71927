/*
 * Tests the wallpaper's engine end to end: the settings sent at attach and on each preference
 * change, home-screen offsets, emulated swipes, touch forwarding, double tap opening settings, and
 * the player's pause, resume and quit. The static helpers sent(), playerCalls() and settings() are
 * also used by JungleLWPSettingsTest. sent() resets the whole log, so in each test the player
 * calls and ad logs must be read before the next sent().
 */
package com.BrivaVik.JungleLWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives JungleLWP as Android does: the service is created, an engine is attached through the
 * service's binder, and the engine's callbacks are called. What reaches the scene is read from the
 * Unity stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class JungleLWPTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// The same preferences file the service reads; each commit here goes to the service's
		// listener, which resends the settings.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(JungleLWP.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Messages sent to "Main Camera" since the last call, as "method(value)". */
	static List<String> sent() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			// Keeps only messages prefixed "Main Camera." and strips the prefix, so "Main
			// Camera.SetCamOffset(0.25)" becomes "SetCamOffset(0.25)".
			if (item.msg.startsWith("Main Camera."))
				messages.add(item.msg.substring("Main Camera.".length()));
		}
		// Clears the logs of every tag, player calls and AdManager included, not only the camera
		// messages.
		ShadowLog.reset();
		return messages;
	}

	/**
	 * Does not reset the log, so it returns every player call since the last reset.
	 */
	static List<String> playerCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
			if (!item.msg.startsWith("Main Camera.")) calls.add(item.msg);
		return calls;
	}

	/**
	 * The seven settings in the fixed order the engine sends them; only dust and quality differ
	 * between these tests.
	 */
	static List<String> settings(String useDust, String quality) {
		return Arrays.asList("ChangeUseForeground(true)", "ChangeUseDust(" + useDust + ")", "ChangeUseLenseFlare(true)",
				"ChangeUseTarzanChicken(often)", "ChangeUseFlowers(true)", "ChangeUseDustOnTouch(true)", "ChangeQuality(" + quality + ")");
	}

	private JungleLWP startService() {
		return Robolectric.setupService(JungleLWP.class);
	}

	/** Attaches an engine through the service's binder, as the wallpaper manager does. */
	private WallpaperService.Engine attach(JungleLWP service, boolean preview) throws Exception {
		// A one-element array, so the anonymous connection can hand back the engine it is given.
		final IWallpaperEngine[] attached = new IWallpaperEngine[1];
		IWallpaperConnection connection = new IWallpaperConnection.Stub() {
			public void attachEngine(IWallpaperEngine engine, int displayId) {
				attached[0] = engine;
			}
			public void engineShown(IWallpaperEngine engine) {
			}
			public ParcelFileDescriptor setWallpaper(String name) {
				return null;
			}
			public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
			}
			public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
			}
		};
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), 2013, preview, 1080, 1920, new Rect(), 0, 1, null);
		// Idling runs the engine creation posted to the main looper, so attachEngine has filled
		// attached[0] before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The engine's mEngine field holds the WallpaperService.Engine, whose callbacks the tests
		// then call directly.
		return ReflectionHelpers.getField(attached[0], "mEngine");
	}

	private static MotionEvent event(long time, int action, float x, float y) {
		// Down time and event time are both the given time, with meta state 0.
		return MotionEvent.obtain(time, time, action, x, y, 0);
	}

	@Test
	public void startCreatesPlayerShowsAdAndEngineSendsDefaults() throws Exception {
		attach(startService(), false);

		// The player must be created first, before any other call it gets.
		assertTrue(playerCalls().get(0).startsWith("created"));
		assertEquals("setRenderer GLES20Unity(GLES 2)", ShadowLog.getLogsForTag("GLWallpaperService").get(0).msg);
		assertEquals("showAd {registrationMode=RegistrationAtLaunch} registrationData=null",
				ShadowLog.getLogsForTag("AdManager").get(0).msg);
		assertEquals(settings("true", "best"), sent());
	}

	@Test
	public void preferenceChangeSendsEverySettingAgain() throws Exception {
		attach(startService(), false);
		// Drains the defaults sent at attach, so only the messages caused by the commit remain.
		sent();

		prefs.edit().putString("quality", "fast").commit();

		assertEquals(settings("true", "fast"), sent());
	}

	@Test
	public void offsetsReachSceneOnlyFromHomeScreenWithoutSwipeEmulation() throws Exception {
		JungleLWP service = startService();
		WallpaperService.Engine home = attach(service, false);
		WallpaperService.Engine preview = attach(service, true);
		sent();

		// From the home screen the x offset, 0.25 here, reaches the scene as SetCamOffset(0.25).
		home.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -270, 0);
		assertEquals(Arrays.asList("SetCamOffset(0.25)"), sent());

		preview.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -540, 0);
		// The preview engine sends no offset.
		assertEquals(new ArrayList<String>(), sent());

		prefs.edit().putBoolean("swipeEmul", true).commit();
		// The commit resends all settings; draining them leaves only what the offset change
		// causes.
		sent();
		home.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, -810, 0);
		// With swipe emulation on, real offsets are not sent, so they do not conflict with the
		// emulated one.
		assertEquals(new ArrayList<String>(), sent());
	}

	private static List<String> fling(WallpaperService.Engine engine, float fromX, float toX) {
		// 600 pixels in 20 ms along one row is a fast horizontal move, so the gesture detector
		// reports a fling.
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, fromX, 500));
		engine.onTouchEvent(event(t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 500));
		engine.onTouchEvent(event(t + 20, MotionEvent.ACTION_UP, toX, 500));
		List<String> offsets = new ArrayList<String>();
		// Only SetCamOffset messages are kept; any others sent by the touches are dropped.
		for (String message : sent())
			if (message.startsWith("SetCamOffset")) offsets.add(message);
		return offsets;
	}

	@Test
	public void swipesMoveCameraOnlyWithSwipeEmulation() throws Exception {
		WallpaperService.Engine engine = attach(startService(), false);
		sent();

		// With swipe emulation off, a fling sends no offset.
		assertEquals(new ArrayList<String>(), fling(engine, 800, 200));

		prefs.edit().putBoolean("swipeEmul", true).commit();
		sent();
		// The emulated offset starts at 0.5 and is kept between flings: right to left gives 0.75,
		// then 1.0; at 1.0 it stays clamped but is still sent; left to right then gives 0.75.
		assertEquals(Arrays.asList("SetCamOffset(0.75)"), fling(engine, 800, 200));
		assertEquals(Arrays.asList("SetCamOffset(1.0)"), fling(engine, 800, 200));
		assertEquals(Arrays.asList("SetCamOffset(1.0)"), fling(engine, 800, 200));
		assertEquals(Arrays.asList("SetCamOffset(0.75)"), fling(engine, 200, 800));
	}

	@Test
	public void touchReachesPlayerAndSceneOnDownAndMove() throws Exception {
		WallpaperService.Engine engine = attach(startService(), false);
		sent();
		long t = SystemClock.uptimeMillis();

		engine.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, 120.7f, 455.2f));
		assertEquals(Arrays.asList("onTouchEvent ACTION_DOWN"), playerCalls());
		// The coordinates reach the scene cut to whole pixels, 120.7 and 455.2 becoming "120;455".
		assertEquals(Arrays.asList("SetOnTouch(120;455)"), sent());

		engine.onTouchEvent(event(t + 500, MotionEvent.ACTION_UP, 130f, 460f));
		assertEquals(Arrays.asList("onTouchEvent ACTION_UP"), playerCalls());
		// The up event goes to the player but sends nothing to the scene.
		assertEquals(new ArrayList<String>(), sent());
	}

	private static Intent doubleTap(JungleLWP service, WallpaperService.Engine engine) {
		// Two taps at one point with 100 ms between them are a double tap; the result is the
		// activity that it started, or null.
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(event(t, MotionEvent.ACTION_DOWN, 300, 300));
		engine.onTouchEvent(event(t + 50, MotionEvent.ACTION_UP, 300, 300));
		engine.onTouchEvent(event(t + 150, MotionEvent.ACTION_DOWN, 300, 300));
		engine.onTouchEvent(event(t + 200, MotionEvent.ACTION_UP, 300, 300));
		return shadowOf(service).getNextStartedActivity();
	}

	@Test
	public void doubleTapOpensSettingsOfSetWallpaper() throws Exception {
		JungleLWP service = startService();
		WallpaperService.Engine engine = attach(service, false);

		// While this wallpaper is not the one set on the system, a double tap opens nothing.
		assertNull(doubleTap(service, engine));

		// Robolectric requires this permission before setWallpaperComponent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(service).setWallpaperComponent(new ComponentName(service, JungleLWP.class));
		Intent opened = doubleTap(service, engine);
		assertEquals(JungleLWPSettings.class.getName(), opened.getComponent().getClassName());
		// The settings activity is started from a service, not an activity, which Android only
		// allows with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		prefs.edit().putBoolean("doubleTap", false).commit();
		// With doubleTap false, the same double tap opens nothing.
		assertNull(doubleTap(service, engine));
	}

	@Test
	public void visibilityPausesAndResumesPlayerAndDestroyQuitsIt() throws Exception {
		JungleLWP service = startService();
		WallpaperService.Engine engine = attach(service, false);
		// The reset drops the creation logs, so only the lifecycle calls below remain.
		ShadowLog.reset();

		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		service.onDestroy();

		assertEquals(Arrays.asList("pause", "resume", "quit"), playerCalls());
	}
}
