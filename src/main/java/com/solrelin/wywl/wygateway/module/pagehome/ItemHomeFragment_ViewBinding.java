/*
 * Binds ItemHomeFragment's RecyclerView from the fragment's inflated view and clears it on unbind.
 * Utils throws if the view is missing or is not a RecyclerView.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class ItemHomeFragment_ViewBinding implements Unbinder {
  private ItemHomeFragment target;

  /**
   * There is no decor-view constructor; the caller must supply the fragment's root view.
   */
  @UiThread
  public ItemHomeFragment_ViewBinding(ItemHomeFragment target, View source) {
    this.target = target;

    target.homeRecycleview = Utils.findRequiredViewAsType(source, R.id.home_recycleview, "field 'homeRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemHomeFragment target = this.target;
    // Calling unbind again after clearing throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRecycleview = null;
  }
}
