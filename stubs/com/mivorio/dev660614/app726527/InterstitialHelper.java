/*
 * Stand-in for the ad network's interstitial. Ad services are not rebuilt: this one is never
 * available and shows nothing, so InterstitialHelperBase.show runs the caller's action at once.
 */
package com.mivorio.dev660614.app726527;

import android.app.Activity;

/**
 * All checks report no ad, and getState is fixed at AdState.ON_CLOSE.
 */
final class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.ON_CLOSE;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean showAd(Activity context) {
        return false;
    }
}
