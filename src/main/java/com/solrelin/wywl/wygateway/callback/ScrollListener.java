/*
 * Single-method callback that receives the two int values l and t when a scroll changes.
 */
package com.solrelin.wywl.wygateway.callback;

public interface ScrollListener {
    public void onScrollChanged(int l, int t);
}
