/*
 * Emulates home-screen scrolling for launchers that do not scroll the wallpaper: while enabled,
 * each horizontal fling moves an emulated offset one step toward the side that the swipe reveals
 * and sends it to the scene as onOffsetsChanged does.
 */
package com.BrivaVik.JungleLWPFree;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

public class GestureLstr extends GestureDetector.SimpleOnGestureListener {

	private static final float STEP = 0.25f;

	private boolean enabled = false;
	/** Starts in the middle of the five emulated home screens. */
	private float offset = 0.5f;

	/** Switches swipe emulation on or off; getInitPref passes swipeEmul. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!enabled || Math.abs(velocityX) <= Math.abs(velocityY))
			return false;

		// A finger moving from right to left reveals the screen on the right, so the offset grows.
		if (velocityX < 0)
			offset = Math.min(1f, offset + STEP);
		else
			offset = Math.max(0f, offset - STEP);

		UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(offset));
		return true;
	}
}
