/*
 * A SwipeRefreshLayout with a themcolor spinner that takes the app's own RefreshListener and
 * exposes the enable switch under another name.
 */
package com.solrelin.wywl.wygateway.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.solrelin.wywl.wygateway.R;

/**
 * Pull-down-to-refresh container of the app's list screens.
 */
public class PulltoRefreshview extends SwipeRefreshLayout {

    public PulltoRefreshview(Context context) {
        this(context, null);
    }

    public PulltoRefreshview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.themcolor);
    }

    public void setRefreshListener(final RefreshListener listener) {
        // Wraps the app listener as a SwipeRefreshLayout.OnRefreshListener through a method
        // reference; passing null clears the listener instead.
        setOnRefreshListener(listener == null ? null : (OnRefreshListener) listener::onRefresh);
    }

    /**
     * Turns the pull gesture on or off.
     */
    public void setCanRefresh(boolean canRefresh) {
        setEnabled(canRefresh);
    }
}
