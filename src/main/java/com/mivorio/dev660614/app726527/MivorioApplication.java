/*
 * Keeps the running Application in a static field so code without a context can reach it.
 */
package com.mivorio.dev660614.app726527;

import android.app.Application;

/**
 * The app's Application. Code that runs without a context of its own (the content provider's
 * messages, the capability checks) reaches the app through getInstance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
    }
}
