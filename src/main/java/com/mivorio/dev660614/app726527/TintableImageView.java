/*
 * An ImageView that tints its image using a color state list read from the tint attribute. Either
 * constructor loads the list once from the attributes and applies it as a color filter in SRC_IN
 * mode. When the list is stateful, each drawable state change, such as pressed or focused,
 * reapplies the color for the new state.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    /**
     * A resource reference in the tint attribute is resolved by id; otherwise the attribute is
     * read as a color state list. A missing resource is swallowed and leaves tintList unset.
     */
    private void loadAttributes(final Context context, final AttributeSet attrs, int defStyle)
    {
        try {
            if (context != null)
            {
                // defStyle is passed as the default style attribute, with 0 as the default style
                // resource.
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
                int resourceId = a.getResourceId(R.styleable.TintableImageView_tint, 0);
                if (resourceId != 0) {
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resourceId);
                }
                else {
                    tintList = a.getColorStateList(R.styleable.TintableImageView_tint);
                }
                a.recycle();
                applyTint();
            }
        }
        catch (Resources.NotFoundException e) {}

    }


    private void applyTint() {
        // Apply the tint color for the current drawable state
        if (tintList != null)
        {
            // When no color matches the current state, 0 is used, which is a fully transparent
            // color.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A non-stateful list has a single color, which was applied at load, so it needs no
        // reapplying here.
        if (tintList != null && tintList.isStateful())
            applyTint();

    }
}
