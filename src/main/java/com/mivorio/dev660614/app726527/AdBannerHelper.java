/*
 * Hides a screen's ad slot when its policy turns ads off; otherwise the slot is left as it is and
 * format is not read. onInterstitialDone does nothing.
 */
package com.mivorio.dev660614.app726527;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's ad slot. No ad network is built in, so a screen whose policy shows no ads gets
 * its slot hidden.
 */
final class AdBannerHelper {

    static void loadBanner(MivorioActivity activity, LinearLayout layout, AdConfig.AdFormat format) {
        if (!activity.shouldShowAds()) {
            layout.setVisibility(View.GONE);
        }
    }

    /** Called when an interstitial is done; no banner waits on it while ads are off. */
    static void onInterstitialDone() {
    }
}
