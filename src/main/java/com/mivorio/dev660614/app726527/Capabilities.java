/*
 * Checks whether wallpaper actions can be offered on this device by asking WallpaperManager
 * through the application instance.
 */
package com.mivorio.dev660614.app726527;

import android.app.WallpaperManager;
import android.os.Build;

/** What this device lets the app do. */
final class Capabilities {

    /** True when wallpapers are not supported here or setting one is not allowed. */
    static boolean isWallpaperDisabled() {
        // Both WallpaperManager checks are called only from Nougat on; older versions report
        // wallpapers as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
