/*
 * IMMEDIATE and AFTER_REQUEST run the action at once; ON_CLOSE waits for the close;
 * ON_CLOSE_OR_FAIL waits for either.
 */
package com.mivorio.dev660614.app726527;

/** When InterstitialHelperBase runs the caller's action, relative to the ad. */
final class AdState {
    static final int IMMEDIATE = 0;
    static final int AFTER_REQUEST = 1;
    static final int ON_CLOSE = 2;
    static final int ON_CLOSE_OR_FAIL = 3;
}
