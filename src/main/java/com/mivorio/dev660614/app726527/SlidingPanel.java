/*
 * A LinearLayout panel that setExpanded shows at the bottom of a RelativeLayout parent or hides,
 * optionally with a slide. Expanding sets bottom-aligned layout params and makes the panel
 * visible; when animating, it slides up from one panel height below. Collapsing slides it down
 * while also playing the fade animation from R.anim.fade, and it is hidden only when that slide
 * ends. The expanded flag starts false, and a call that does not change it does nothing.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

    private int animationDuration = 300;
    private boolean expanded = false;
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The duration attribute gives the animation duration in milliseconds, defaulting to 300.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        animationDuration = a.getInt(R.styleable.SlidingPanel_duration, 300);
        a.recycle();
        // Loaded once in the constructor and reused for each collapse animation.
        fadeAnimation = AnimationUtils.loadAnimation(context,R.anim.fade);
    }

    /**
     * Sets GONE only when the collapse slide ends, so the panel stays drawn while it moves out.
     */
    Animation.AnimationListener endListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }
        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
        @Override
        public final void onAnimationEnd(Animation animation) {
            SlidingPanel.this.setVisibility(View.GONE);
        }
    };

    public final void setExpanded(boolean expanded, boolean animate) {
        if (expanded != this.expanded) {
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when no part of the view is visible; collapsing an
            // off-screen panel then hides it at once without animating.
            boolean visibleOnScreen = getLocalVisibleRect(rect);
            TranslateAnimation animation = null;
            AnimationSet animations = new AnimationSet(true);
            this.expanded = expanded;
            if (expanded) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);
                this.setVisibility(View.VISIBLE);
                if (animate) {
                    // A from-Y of getHeight starts the panel one full height below its place, e.g.
                    // 120 px for a 120 px panel, and slides it to 0.
                    animation = new TranslateAnimation(0, 0, this.getHeight(), 0);
                }
            } else if (animate && visibleOnScreen) {
                animation = new TranslateAnimation(0, 0, 0, this.getHeight());
                animation.setAnimationListener(endListener);
                animations.addAnimation(fadeAnimation);
            } else {
                this.setVisibility(View.GONE);
            }
            if (animate && animation != null) {
                animations.addAnimation(animation);
                // Duration set on the AnimationSet is applied to each child, so the fade and the
                // slide run for the same time.
                animations.setDuration(animationDuration);
                // The set was created with shareInterpolator true, so this accelerating curve
                // drives both child animations.
                animations.setInterpolator(new AccelerateInterpolator(1.0f));
                this.startAnimation(animations);
            }
        }
    }

    /**
     * Parcelable state holding one int, written after the superclass state and read back in the
     * same order.
     */
    static class SavedState extends BaseSavedState {
        int value;

        private SavedState(Parcel parcel) {
            super(parcel);
            this.value = parcel.readInt();
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.value);
        }

        public static final Creator<SavedState> CREATOR = new Creator() {
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
