/*
 * Stand-in for the GL wallpaper library's service: a plain WallpaperService whose GLEngine logs the
 * renderer it is given. There is no GL thread and no surface here, so nothing is drawn.
 */
package com.mirage.livewallpaper.glLibrary;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

public abstract class GLWallpaperService extends WallpaperService {

	public static final String TAG = "GLWallpaperService";

	public class GLEngine extends Engine {

		public GLEngine(GLWallpaperService service) {
		}

		public void setEGLContextFactory(ContextFactory factory) {
		}

		public void setEGLConfigChooser(ConfigChooser chooser) {
		}

		public void setRenderer(GLES20Unity renderer) {
			Log.i(TAG, "setRenderer " + renderer);
		}

		public void setRenderMode(int renderMode) {
		}
	}
}
