package com.solrelin.wywl.wygateway.utils;

import android.graphics.Bitmap;

/**
 * Shrinks pictures before they are uploaded.
 */
public class ImageCompressUtils {

    private static final int MAX_SIDE = 480;

    /**
     * The bitmap scaled so that its longer side is at most 480 px (null stays null).
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
