package com.solrelin.wywl.wygateway.utils;

import android.content.Context;

/**
 * Status bar measures, for screens drawn under a translucent status bar.
 */
public class StatusBarColorUtils {

    /**
     * The status bar height in px, 0 when the system does not say.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
