/*
 * An animation listener that sets a view to GONE when the animation ends. The view is held through
 * a WeakReference, so if it has been collected by then, the end callback does nothing; start and
 * repeat events are ignored.
 */
package com.mivorio.dev660614.app726527;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnEndListener implements Animation.AnimationListener {

    final WeakReference<View> viewRef;
    final int visibility;

    public HideOnEndListener(final View view) {
        viewRef = new WeakReference<>(view);
        visibility = View.GONE;
    }

    @Override public final void onAnimationEnd(final Animation animation) {
        View view = viewRef.get();
        if (view != null)
        {
            view.setVisibility(visibility);
        }
    }

    @Override public final void onAnimationStart(final Animation animation) {
    }

    @Override public final void onAnimationRepeat(final Animation animation) {
    }
}
