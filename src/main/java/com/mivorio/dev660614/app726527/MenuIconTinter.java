/*
 * Tints a menu item's icon and puts the tinted copy back on the item; null items and items without
 * an icon are left alone.
 */
package com.mivorio.dev660614.app726527;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/* Tints the icon of a menu item with the given color. */
public final class MenuIconTinter {

    public static void tintIcon(MenuItem item, int color)
    {
        if (item != null) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                Drawable wrapped = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
                // mutate gives the wrapped drawable its own state, so the tint is not shared with
                // other drawables loaded from the same icon.
                android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapped.mutate(), color);
                item.setIcon(wrapped);
            }
        }

    }

}
