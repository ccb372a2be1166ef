package com.solrelin.wywl.wygateway.view.pulltorefresh;

/**
 * Told when the user pulls a PulltoRefreshview down.
 */
public interface RefreshListener {
    void onRefresh();
}
