/*
 * Sends debug, info, warning and error lines to Android's Log under the single "wygateway" tag.
 */
package com.solrelin.wywl.wygateway.utils;

import android.util.Log;

/**
 * Log lines of the app under one tag.
 */
public class LogUtils {
    private static final String TAG = "wygateway";

    public static void d(String msg) {
        // String.valueOf means a null message is logged as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
