package com.solrelin.wywl.wygateway.utils;

import android.view.View;

/**
 * Sets one click listener on several views; null views are skipped.
 */
public class ViewUtils {
    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
