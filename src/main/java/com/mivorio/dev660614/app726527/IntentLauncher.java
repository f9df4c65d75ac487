package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.content.Intent;

/* Runnable that starts the given intent from the given context. */
public final class IntentLauncher implements Runnable {
    /**
     * Holds the context until run, then starts the intent from it.
     */
    private final Context context;
    private final Intent intent;

    public IntentLauncher(final Context context, final Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final void run() {
        context.startActivity(intent);
    }

}
