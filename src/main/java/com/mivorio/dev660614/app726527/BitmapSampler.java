package com.mivorio.dev660614.app726527;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A maxWidth or maxHeight of 0 falls back to 1024. Requests are fixed at 1024, so limits above
 * 1024 have no effect.
 */
public final class BitmapSampler {
    static int maxWidth = 0;
    static int maxHeight = 0;

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        final int widthLimit = maxWidth > 0 ? maxWidth : 1024;
        final int heightLimit = maxHeight > 0 ? maxHeight : 1024;
        if (reqHeight > heightLimit) reqHeight = heightLimit;
        if (reqWidth > widthLimit) reqWidth = widthLimit;

        // The sample size doubles each step, so it is always a power of two. Example: 3000x2000
        // within 1024 gives 4, decoding to 750x500.
        if (height > reqHeight || width > reqWidth) {

            // Double the sample size until both dimensions fit within the requested size
            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledStream(InputStream stream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!stream.markSupported()) stream = new BufferedInputStream(stream);
        stream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(stream, null, options);
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        // The second decode needs the stream back at its start, marked above; an IOException
        // from reset is ignored.
        try { stream.reset(); } catch (IOException ignore) {}
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
