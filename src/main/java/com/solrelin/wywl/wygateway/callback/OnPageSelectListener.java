/*
 * Single-method callback that receives the selected position as an int.
 */
package com.solrelin.wywl.wygateway.callback;

public interface OnPageSelectListener {
    public void select(int position);

}
