/*
 * Plain JUnit tests of when InterstitialHelperBase runs the action given to show. They use a stub
 * helper whose state and ad availability are fixed, and a Runnable that counts its runs.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/** The rules by which InterstitialHelperBase runs the caller's action. */
public class InterstitialHelperBaseTest {

    static final class Helper extends InterstitialHelperBase {
        final int state;
        final boolean available;

        Helper(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        @Override protected boolean isAvailable() { return available; }
        @Override protected int getState() { return state; }
        /**
         * One flag drives availability, load state and showAd, so an unavailable helper also fails
         * to load and to show.
         */
        @Override protected boolean isLoaded() { return available; }
        @Override protected void load() { }
        @Override protected boolean showAd(Activity context) { return available; }
    }

    static final class Counter implements Runnable {
        int runs;

        @Override public void run() { runs++; }
    }

    @Test
    public void withoutAnAdTheActionRunsOnceWhateverTheState() {
        for (int state : new int[]{AdState.IMMEDIATE, AdState.AFTER_REQUEST, AdState.ON_CLOSE, AdState.ON_CLOSE_OR_FAIL}) {
            Helper helper = new Helper(state, false);
            Counter action = new Counter();
            // With no ad, show returns false and runs the action itself; later finish and fail
            // callbacks must not run it again.
            assertFalse(helper.show(action));
            helper.onAdFinished();
            helper.onAdFailed();
            assertEquals("state " + state, 1, action.runs);
        }
    }

    @Test
    public void immediateAndAfterRequestRunAtOnce() {
        for (int state : new int[]{AdState.IMMEDIATE, AdState.AFTER_REQUEST}) {
            Counter action = new Counter();
            // show returns true, and the action has already run by the time it returns.
            assertTrue(new Helper(state, true).show(action));
            assertEquals(1, action.runs);
        }
    }

    @Test
    public void onCloseWaitsForTheCloseAndNotForAFailure() {
        Helper helper = new Helper(AdState.ON_CLOSE, true);
        Counter action = new Counter();
        helper.show(action);
        helper.onAdFailed();
        // A failure leaves an ON_CLOSE action waiting.
        assertEquals(0, action.runs);
        helper.onAdFinished();
        helper.onAdFinished();
        // A second close does not run the action twice.
        assertEquals(1, action.runs);
    }

    @Test
    public void onCloseOrFailRunsOnEither() {
        Helper failing = new Helper(AdState.ON_CLOSE_OR_FAIL, true);
        Counter failed = new Counter();
        failing.show(failed);
        assertEquals(0, failed.runs);
        failing.onAdFailed();
        // The close after a failure must not run it again.
        failing.onAdFinished();
        assertEquals(1, failed.runs);

        Helper closing = new Helper(AdState.ON_CLOSE_OR_FAIL, true);
        Counter closed = new Counter();
        closing.show(closed);
        closing.onAdFinished();
        // A close alone is enough too.
        assertEquals(1, closed.runs);
    }
}
