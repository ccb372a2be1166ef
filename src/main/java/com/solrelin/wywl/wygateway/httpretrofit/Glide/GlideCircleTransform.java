/*
 * A Glide BitmapTransformation that crops the image to a circle and, when a border width is set,
 * strokes a ring of that width just inside the circle's edge. The border width is turned from dp
 * into pixels once, in the constructor. equals, hashCode and updateDiskCacheKey all use the pixel
 * width and the color, so Glide's memory and disk caches keep differently bordered results apart.
 */
package com.solrelin.wywl.wygateway.httpretrofit.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to a circle, optionally with a border (width in dp, color).
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Starts every cache key. Changing it makes previously cached results unreachable under the
     * new key.
     */
    private static final String ID = "com.solrelin.wywl.wygateway.GlideCircleTransform";
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleTransform(Context context) {
        // A zero width means transform skips the border drawing entirely.
        this(context, 0, 0);
    }

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
        // For example, density 3 and 2 dp give 6 px. Because the width is stored in pixels, the
        // same dp on screens of different density yields different cache keys.
        this.borderWidth = context.getResources().getDisplayMetrics().density * borderWidthDp;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A zero or negative width draws no ring.
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // The stroke is centred on its radius, so drawing at half - borderWidth/2 keeps the
            // whole ring inside the bitmap. For example, a 100 px circle with a 6 px border: half
            // is 50, the radius is 47, and the stroke covers 44 to 50 px.
            float half = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, half - borderWidth / 2, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        // Must stay in step with hashCode and updateDiskCacheKey, otherwise Glide could serve a
        // result cached for a different border.
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds the ID plus the pixel width and color into the disk-cache key. Any new parameter
        // added to the class must be added here too.
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
