/*
 * Checks for, and opens, the system's set-wallpaper activity.
 */
package com.mivorio.dev660614.app726527;

import android.app.Activity;
import android.content.Intent;

/** The system's wallpaper picker, for when no "Set as" handler takes the photo. */
final class WallpaperFallback {

    static boolean isAvailable() {
        // Resolves the intent against the application's package manager; null means no activity on
        // the device handles it.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** The fallback only matters below API 9, where it is not preferred either. */
    static boolean isPreferred() {
        // Always false, so callers that check it never prefer this fallback.
        return false;
    }
}
