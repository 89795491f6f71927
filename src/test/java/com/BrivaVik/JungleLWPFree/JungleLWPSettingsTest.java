/*
 * Checks the wallpaper's settings activity under Robolectric: the preference screen's keys and
 * order, the defaults written to the shared preferences file, and the ad shown at launch. One test
 * starts the wallpaper service next to the activity, clicks list rows and reads the scene messages
 * with JungleLWPTest.sent(), so an edit made on screen has to reach the running engine. The last
 * test clicks each of the three buttons and reads the intent it starts.
 */
package com.BrivaVik.JungleLWPFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JungleLWPSettingsTest {

	/**
	 * The order in which the screen must list its preferences; tests find a row's position with
	 * indexOf on this array, so it must match the screen exactly.
	 */
	private static final String[] KEYS = { "doubleTap", "swipeEmul", "useForeground", "useDust", "useLenseFlare",
			"useTarzanChickenFrequency", "useFlowers", "useDustOnTouch", "quality" };

	/** Held, as Android holds a running service: preferences keep their listeners weakly. */
	private JungleLWP service;

	private static void clickItem(ListView list, int position) {
		// The adapter builds the row view, which is passed with the adapter's id, as a ListView
		// does for a touch on that row.
		ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	@Test
	public void opensEveryPreferenceInWallpaperFileWithButtonsAndAd() {
		JungleLWPSettings activity = Robolectric.buildActivity(JungleLWPSettings.class).setup().get();

		PreferenceScreen screen = activity.getPreferenceScreen();
		assertEquals(KEYS.length, screen.getPreferenceCount());
		for (int i = 0; i < KEYS.length; i++)
			assertEquals(KEYS[i], screen.getPreference(i).getKey());
		// The list must have as many rows as the screen has preferences, so every preference is a
		// top-level row.
		assertEquals(KEYS.length, activity.getListView().getAdapter().getCount());

		// The defaults must already be stored after setup alone, with no edit made, so getAll
		// shows them.
		Map<String, ?> stored = activity.getSharedPreferences(JungleLWP.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getAll();
		assertEquals(true, stored.get("doubleTap"));
		assertEquals(false, stored.get("swipeEmul"));
		assertEquals("often", stored.get("useTarzanChickenFrequency"));
		assertEquals("best", stored.get("quality"));
		// The first log under the tag is the ad shown at launch, with RegistrationAtLaunch and no
		// registration data.
		assertEquals("showAd {registrationMode=RegistrationAtLaunch} registrationData=null",
				ShadowLog.getLogsForTag("AdManager").get(0).msg);
	}

	@Test
	public void editsOnScreenReachRunningWallpaper() {
		service = Robolectric.setupService(JungleLWP.class);
		JungleLWPSettings activity = Robolectric.buildActivity(JungleLWPSettings.class).setup().get();
		ListView list = activity.getListView();
		// Drains what was sent so far, so each later assert sees only the messages caused by its
		// own click.
		JungleLWPTest.sent();

		// useDust goes from its default true to false; the answer is all seven settings sent
		// again, not only the one that changed.
		clickItem(list, Arrays.asList(KEYS).indexOf("useDust"));
		assertEquals(JungleLWPTest.settings("false", "best"), JungleLWPTest.sent());

		clickItem(list, Arrays.asList(KEYS).indexOf("quality"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog takes clicks once it is drawn, and closes, keeping the choice, on the next frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Index 2 is the third entry of the quality list, which the assert below shows is "fast".
		shadowOf(dialog).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(JungleLWPTest.settings("false", "fast"), JungleLWPTest.sent());
	}

	@Test
	public void buttonsOpenStorePages() {
		JungleLWPSettings activity = Robolectric.buildActivity(JungleLWPSettings.class).setup().get();
		int[] buttons = { R.id.buypro, R.id.moreFromDev, R.id.pleaserate };
		String[] pages = { "market://details?id=com.brivavik.JungleLWP",
				"https://play.google.com/store/apps/developer?id=Example+Developer",
				"market://details?id=com.brivavik.JungleLWPFree" };

		// Button i must open pages[i]; getNextStartedActivity takes the intent off the queue, so
		// each pass sees the intent of its own click.
		for (int i = 0; i < buttons.length; i++) {
			assertTrue(activity.findViewById(buttons[i]).performClick());
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(pages[i], opened.getDataString());
		}
	}
}
