/*
 * A PanelHandlerBase subclass that holds no state. Each override ignores its arguments: attach,
 * setUp and isEnabled return false, and getTypeId returns 0.
 */
package com.mivorio.dev660614.app726527;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledSwipeHandler extends PanelHandlerBase {

    @Override
    public final boolean attach(Activity activity, ViewGroup viewGroup, int target) {
        return false;
    }

    @Override
    protected final int getTypeId() {
        return 0;
    }

    @Override
    protected final boolean setUp(Activity activity, View target) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }
}
