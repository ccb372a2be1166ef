/*
 * Both constructors funnel into the two-argument one, which sets the spinner's only color from
 * R.color.themcolor; nothing else differs from SwipeRefreshLayout.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.solrelin.wywl.wygateway.R;

/**
 * A SwipeRefreshLayout in the app's theme color.
 */
public class SwipRefreshViewCommon extends SwipeRefreshLayout {

    public SwipRefreshViewCommon(Context context) {
        this(context, null);
    }

    public SwipRefreshViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.themcolor);
    }
}
