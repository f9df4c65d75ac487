/*
 * A RecyclerView decoration that gives every item 2 dp of space on all four sides and also pads
 * the RecyclerView itself by the same amount.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(final Context context) {
        spacing = DensityUtils.dpToPx(context, 2f);
    }
    @Override
    public final void getItemOffsets(final Rect offset, final View view, final RecyclerView recycler, final RecyclerView.State state) {
        // Padding is reset only while the left padding differs, so it runs once rather than for
        // every item; clip-to-padding off lets items draw into the padded edge.
        if (recycler.getPaddingLeft() != spacing) {
            recycler.setPadding(spacing, spacing, spacing, spacing);
            recycler.setClipToPadding(false);
        }

        offset.top = spacing;
        offset.bottom = spacing;
        offset.left = spacing;
        offset.right = spacing;
    }
}
