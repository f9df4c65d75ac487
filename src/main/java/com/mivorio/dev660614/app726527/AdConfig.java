/*
 * Holds AdFormat, whose only value, CONTENT, names the content ad slot.
 */
package com.mivorio.dev660614.app726527;

/** Ad settings shared by the screens. */
final class AdConfig {
    /** Where an ad sits on a screen. */
    enum AdFormat {
        CONTENT
    }
}
