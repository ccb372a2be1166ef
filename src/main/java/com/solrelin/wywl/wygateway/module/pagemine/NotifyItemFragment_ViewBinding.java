/*
 * Binds NotifyItemFragment's RecyclerView and its PulltoRefreshview from a view the caller
 * supplies, and nulls both on unbind.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

public class NotifyItemFragment_ViewBinding implements Unbinder {
  private NotifyItemFragment target;

  /**
   * A fragment has no window of its own, so this is the only constructor and it takes the inflated
   * root as source.
   */
  @UiThread
  public NotifyItemFragment_ViewBinding(NotifyItemFragment target, View source) {
    this.target = target;

    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyItemFragment target = this.target;
    // Unbinding twice throws, since the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListview = null;
    target.swipRefresh = null;
  }
}
