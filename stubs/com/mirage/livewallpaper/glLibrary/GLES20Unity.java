/*
 * Stand-in for the GL wallpaper library's renderer, which draws the Unity player's frames. Nothing
 * is drawn here: it only knows the GLES mode it was made for.
 */
package com.mirage.livewallpaper.glLibrary;

import com.unity3d.player.UnityPlayer;

public class GLES20Unity {

	private final int glesMode;

	public GLES20Unity(UnityPlayer player, int glesMode) {
		this.glesMode = glesMode;
	}

	@Override
	public String toString() {
		return "GLES20Unity(GLES " + glesMode + ")";
	}
}
