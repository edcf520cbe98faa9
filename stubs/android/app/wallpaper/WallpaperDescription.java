// Fills only a gap of the host: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class,
// which android-all 35 lacks, so WallpaperManager.getInstance fails without it. Not app code.
package android.app.wallpaper;

public class WallpaperDescription {
}
