/*
 * Declares the contract only; subclasses supply attach, their type id, the setup for the target
 * view and whether they are enabled.
 */
package com.mivorio.dev660614.app726527;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** A handler that attaches a panel's behaviour to a view of an activity. */
public abstract class PanelHandlerBase {

    public abstract boolean attach(Activity activity, ViewGroup viewGroup, int target);

    protected abstract int getTypeId();

    protected abstract boolean setUp(Activity activity, View target);

    protected abstract boolean isEnabled();
}
