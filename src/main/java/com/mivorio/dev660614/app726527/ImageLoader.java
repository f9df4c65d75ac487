/*
 * Keeps one app-wide loader that decodes asset images on a single background thread and caches up
 * to 16 drawables. loadDrawable returns a cached drawable directly. Otherwise it returns null
 * after queueing a decode, whose result is cached and then passed to the callback on the main
 * thread. Callers must handle both paths: use the return value when it is not null, and otherwise
 * wait for the callback.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images as drawables. A cached drawable is returned at once; otherwise the asset is
 * decoded off the main thread and handed to the callback on the main thread.
 */
public final class ImageLoader {

    public interface LoadCallback {
        void onLoaded(BitmapDrawable drawable);
    }

    private static ImageLoader instance;

    private final Context context;
    /**
     * The cache counts entries, not bytes, since each entry costs one by default; the seventeenth
     * evicts the least recently used.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<>(16);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** One loader per app. */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the singleton does not keep the caller's
            // activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public BitmapDrawable loadDrawable(final String assetPath, final LoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream stream = context.getAssets().open(assetPath)) {
                    bitmap = BitmapSampler.decodeSampledStream(stream);
                } catch (IOException e) {
                    // On a missing asset or a failed decode the callback is not called.
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Two calls for the same uncached path both queue a decode; the later put replaces
                // the earlier drawable.
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
