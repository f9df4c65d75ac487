/*
 * A base for interstitial ad helpers that runs a caller's action at a point set by the AdState
 * from getState. show stores the action. It runs at once for IMMEDIATE, when isAvailable is false,
 * or for AFTER_REQUEST. Otherwise it waits for onAdFinished (ON_CLOSE or ON_CLOSE_OR_FAIL) or
 * onAdFailed (ON_CLOSE_OR_FAIL only). Each of these paths also notifies
 * AdBannerHelper.onInterstitialDone.
 */
package com.mivorio.dev660614.app726527;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    private Runnable pendingAction;

    boolean enabled = true;

    /**
     * Static fields shared by all helpers. The receiver stores the item reported with a Paused
     * event, but only while awaitingAudioItem is set.
     */
    static AudioItem lastAudioItem;
    static boolean awaitingAudioItem;
    static Context appContext;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                final String eventType = intent.getStringExtra("");
                final AudioEvents.PlaybackEvent playbackEvent = AudioEvents.PlaybackEvent.valueOf(eventType);
                switch (playbackEvent) {
                    case Paused:
                        if (awaitingAudioItem) {
                            lastAudioItem = (AudioItem) intent.getParcelableExtra("");
                            awaitingAudioItem = false;
                        }
                    break;
                    default:
                    break;
                }
            }
        }
    }

    /**
     * Clearing the action after it runs makes a second trigger harmless. For IMMEDIATE with no ad
     * available, show reaches this twice but the action runs once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    protected abstract boolean isAvailable();
    protected abstract int getState();
    protected abstract boolean isLoaded();

    protected abstract void load();
    protected abstract boolean showAd(Activity context);

    protected void onDismissed() {

    }
    protected final void onAdFinished() {
        if (getState() == AdState.ON_CLOSE) {
            runPendingAction();
        }
        else if (getState() == AdState.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if (getState() == AdState.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialDone();
    }

    public final boolean show(Runnable action) {
        pendingAction = action;
        if (getState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }
        boolean avail =isAvailable();
        if (!avail || getState() == AdState.AFTER_REQUEST) {
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }
        // Returns availability even when the action has already run.
        return avail;
    }
}
