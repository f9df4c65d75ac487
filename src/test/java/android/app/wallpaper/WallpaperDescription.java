/*
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type in its method
 * signatures, and android-all for SDK 35 lacks it, so WallpaperManager fails to load without it.
 */
package android.app.wallpaper;

/**
 * An empty class with the API's name; loading it is all that is needed.
 */
public final class WallpaperDescription {
}
