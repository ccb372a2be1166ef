/*
 * Puts SmartFragment's pull-to-refresh container and its list into the fragment's fields from the
 * inflated layout, and nulls them in unbind, which throws if it is called a second time.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

public class SmartFragment_ViewBinding implements Unbinder {
  private SmartFragment target;

  @UiThread
  public SmartFragment_ViewBinding(SmartFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException when either id is missing or the view has another class, so the
    // layout must hold both views.
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipRefresh = null;
    target.lvListview = null;
  }
}
