/*
 * Gives static access to the application context, a main-thread Handler, resources, density
 * conversion, toasts and activity starts. A start prefers the activity that ActivityManageUtils
 * reports as top, so the new screen joins that activity's task; with no top activity, the
 * application context starts it in a new task.
 */
package com.solrelin.wywl.wygateway.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solrelin.wywl.wygateway.base.BaseApplication;


/**
 * UI helpers on the application context. Starts go through the top activity when there is one.
 */
public class UIUtils {
    /**
     * Built on the main looper, so a runnable posted to it runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public static void startActivity(Intent intent) {
        Activity top = ActivityManageUtils.getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startActivityForResult(Intent intent, int requestCode) {
        // Needs a top activity, because unlike startActivity there is no application-context path
        // here; the result comes back to that activity.
        ActivityManageUtils.getTopActivity().startActivityForResult(intent, requestCode);
    }
}
