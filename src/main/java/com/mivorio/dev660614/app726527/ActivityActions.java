/*
 * Static helpers the two screens call from their menus and click handlers. start wraps the intent
 * in an IntentLauncher and hands it to a new InterstitialHelper's show, so another screen opens
 * through the interstitial flow. navigateHome and showAbout return true so an options-menu handler
 * can report the item as consumed.
 */
package com.mivorio.dev660614.app726527;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;

/**
 * The actions the screens start: opening another screen through the interstitial, going up to the
 * parent screen and showing About.
 */
final class ActivityActions {

    static void start(Activity activity, Intent intent) {
        new InterstitialHelper().show(new IntentLauncher(activity, intent));
    }

    /** Goes back up to the parent screen that the manifest names, in the same task. */
    static boolean navigateHome(Activity activity) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        // CLEAR_TOP brings an existing parent instance forward and removes the screens above it,
        // rather than stacking a second copy.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
        return true;
    }

    /** Shows the app's label and version name. */
    static boolean showAbout(Activity activity) {
        // Stays empty when the package lookup fails, so the dialog then shows only the title.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version line stays empty
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage(version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
