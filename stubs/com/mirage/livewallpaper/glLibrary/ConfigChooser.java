/*
 * Stand-in for the GL wallpaper library's EGL config chooser. No config is chosen here, as no GL
 * surface exists.
 */
package com.mirage.livewallpaper.glLibrary;

public class ConfigChooser {

	public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
	}
}
