/*
 * A ViewPager with a package-visible activeView field; the two constructors cover creation in code
 * and inflation from XML, which passes attributes.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo screen's pager; activeView is the page view in use, cleared on a page change. */
public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
