/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which is not served by
 * any registry. It draws no scene: it keeps the player's settings and logs each message sent to
 * the scene and each call made on the player, so that a run can see what reaches the scene.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

public class UnityPlayer {

	public static final String TAG = "UnityPlayer";

	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
		Log.i(TAG, "created for " + context.getPackageName());
	}

	/** Sends a message to a method of a scene object, as "object.method(value)" in the log. */
	public static void UnitySendMessage(String gameObject, String method, String value) {
		Log.i(TAG, gameObject + "." + method + "(" + value + ")");
	}

	/** The player's settings; the stand-in starts with none. */
	public Bundle getSettings() {
		return settings;
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "onTouchEvent " + MotionEvent.actionToString(event.getAction()));
		return true;
	}
}
