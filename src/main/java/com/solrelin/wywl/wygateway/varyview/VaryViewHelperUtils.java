package com.solrelin.wywl.wygateway.varyview;

import android.content.Context;
import android.view.View;

/**
 * Builds the app's standard state helper for a content view.
 */
public class VaryViewHelperUtils {

    /**
     * @param retry called when the error view is tapped; may be null
     */
    public static VaryViewHelper getDefaultViewHelper(Context context, View dataView, View.OnClickListener retry) {
        return new VaryViewHelper(context, dataView, retry);
    }
}
