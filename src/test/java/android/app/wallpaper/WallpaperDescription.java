package android.app.wallpaper;

/**
 * Robolectric's WallpaperManager shadow names this class, which the SDK 35 android-all lacks; an
 * empty class lets getSystemService(WALLPAPER_SERVICE) work in tests.
 */
public class WallpaperDescription {
}
