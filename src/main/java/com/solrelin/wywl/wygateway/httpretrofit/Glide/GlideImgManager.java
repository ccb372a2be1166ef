/*
 * Static helpers that start a Glide load into an ImageView. The source can be a Drawable, a URL or
 * path string, a resource id, a Uri, a File or a Bitmap. Each method builds a RequestOptions with
 * its own placeholder, error image, crop transform or disk-cache strategy, then runs
 * Glide.with(...).load(...).apply(...).into(...). The object given to Glide.with ties the request
 * to that Context, Activity or Fragment lifecycle, so the load stops with it. The class keeps no
 * state; callers pick the behaviour only through the overload and the int flags they pass.
 */
package com.solrelin.wywl.wygateway.httpretrofit.Glide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrelin.wywl.wygateway.R;

import java.io.File;

/**
 * Glide图片加载的管理类
 */
public class GlideImgManager {


    /**
     * 加载本地图片
     *
     * @param context     上下文信息
     * @param drawable    图片
     * @param imageView   加载的控件
     */
    public static void loadImage(Context context, Drawable drawable, ImageView imageView) {
        // No RequestOptions are applied, so nothing shows while loading and a failed load gets no
        // fallback image.
        Glide.with(context)
                .load(drawable)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context     上下文信息
     * @param url         展示图片的路径
     * @param imageView   加载的控件
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param fragment    上下文信息
     * @param url         展示图片的路径
     * @param imageView   加载的控件
     */
    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        // This overload takes the platform android.app.Fragment. R.mipmap.shebeino fills the view
        // while loading and again if the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.shebeino) //占位图片
                .error(R.mipmap.shebeino);       //加载错误图片
        Glide.with(fragment)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param fragment    上下文信息
     * @param url         展示图片的路径
     * @param imageView   加载的控件
     */
    public static void loadImage(Context fragment, String url, ImageView imageView,int placeholder) {
        // The caller's one resource id serves as both the loading image and the failure image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholder) //占位图片
                .error(placeholder);       //加载错误图片
        Glide.with(fragment)
                .asDrawable()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param activity    上下文信息
     * @param url         展示图片的路径
     * @param imageView   加载的控件
     */
    public static void loadImage(Activity activity, String url, ImageView imageView) {
        // Only an error image is set, so the view stays blank while loading. Glide refuses to
        // start a load for an Activity that is already destroyed.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.shebeino);       //加载错误图片
        Glide.with(activity)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载网络圆形图片
     *
     * @param context   上下文信息
     * @param url       展示图片的路径
     * @param imageView 加载的控件
     * @param defRes      失败的默认图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView,int defRes) {
        // circleCropTransform crops the image to a centred circle. asBitmap decodes to a static
        // Bitmap, so an animated source shows only its first frame.
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(defRes) //占位图片
                .error(defRes);       //加载错误图片
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 加载Gif图片
     *
     * @param activity  上下文信息
     * @param resId     展示图片的资源ID
     * @param imageView 加载的控件
     */
    public static void loadGifImage(Activity activity, int resId, ImageView imageView) {
        // asGif needs a source that decodes as GIF, or the load fails, and with no error image set
        // the view is then left empty. DiskCacheStrategy.RESOURCE writes the decoded result to
        // disk rather than the original data.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(activity)
                .asGif()
                .load(resId)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * Uses the same circle crop as the URL variant, on a Bitmap already in memory. The placeholder
     * id is used both while loading and on failure.
     */
    public static void loadCircleImage(Context context, Bitmap bitmap, ImageView imageView, int placeholder) {
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .placeholder(placeholder) //占位图片
                .error(placeholder);       //加载错误图片
        Glide.with(context)
                .asBitmap()
                .load(bitmap)
                .apply(requestOptions)
                .into(imageView);

    }

    /**
     * Glide treats the int as an Android resource id. Only an error fallback is set.
     */
    public static void loadImage(Context context, int url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.shebeino);       //加载错误图片
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * The string goes to Glide's string model, so it is resolved as a URL, file path or URI.
     * Decoding is GIF-only and caching uses RESOURCE, as in the resource-id variant.
     */
    public static void loadGifImage(Activity activity, String resId, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(activity)
                .asGif()
                .load(resId)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载网络圆角图片
     *
     * @param activity  上下文信息
     * @param url       展示图片的路径
     * @param imageView 加载的控件
     */
    public static void loadRoundImage(Context activity, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        // GlideRoundTransform gets the context and 5. No placeholder or error image is set here.
        requestOptions.transform(new GlideRoundTransform(activity, 5));
        Glide.with(activity).load(url).apply(requestOptions).into(imageView);
    }

    /**
     * filetype 0 selects GlideCircleTransform, and any other value (for example 1 or -1) selects
     * the one-argument GlideRoundTransform. ic_launcher covers both loading and failure.
     */
    public static void glideLoaderUri(Context context,Uri url, ImageView imageView,int filetype) {
        GlideRoundTransform mGlideRoundTransform;
        GlideCircleTransform mGlideCircleTransform;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        if (filetype ==0) {
            mGlideCircleTransform = new GlideCircleTransform(context);
            options.transform(mGlideCircleTransform);
        } else {
            mGlideRoundTransform = new GlideRoundTransform(context);
            options.transform(mGlideRoundTransform);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Always uses GlideCircleTransform, built with 2 and the white colour resolved through this
     * context. ic_launcher covers both loading and failure.
     */
    public static void glideLoaderRoundBorder(Context context,String url, ImageView imageView) {
        GlideCircleTransform mGlideCircleTransform;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
            mGlideCircleTransform = new GlideCircleTransform(context, 2,context.getResources().getColor(R.color.white));
            options.transform(mGlideCircleTransform);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    /**
     * Uses the same filetype switch as glideLoaderUri, for a File source: 0 gives a circle,
     * anything else a rounded transform.
     */
    public static void glideLoaderFile(Context context, File url, ImageView imageView,int filetype) {
        GlideRoundTransform mGlideRoundTransform;
        GlideCircleTransform mGlideCircleTransform;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        if (filetype ==0) {
            mGlideCircleTransform = new GlideCircleTransform(context);
            options.transform(mGlideCircleTransform);
        } else {
            mGlideRoundTransform = new GlideRoundTransform(context);
            options.transform(mGlideRoundTransform);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Uses the same filetype switch for an in-memory Bitmap: 0 gives a circle crop, any other
     * value a rounded transform.
     */
    public static void glideLoaderBitmap(Context context, Bitmap url, ImageView imageView,int filetype) {
        GlideRoundTransform mGlideRoundTransform;
        GlideCircleTransform mGlideCircleTransform;
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher);
        if (filetype ==0) {
            mGlideCircleTransform = new GlideCircleTransform(context);
            options.transform(mGlideCircleTransform);
        } else {
            mGlideRoundTransform = new GlideRoundTransform(context);
            options.transform(mGlideRoundTransform);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
