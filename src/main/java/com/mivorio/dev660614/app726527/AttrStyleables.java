package com.mivorio.dev660614.app726527;

/** The custom views' attribute sets, from res/values/attrs.xml; each is read at index 0. */
final class AttrStyleables {
    static final class Styleable {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
