/*
 * Stores the fragment's pull-to-refresh view and RecyclerView, both found under the given source
 * view, in the fragment's fields, and nulls them on unbind.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

public class SecurityAlarmDeviceLogItemFragment_ViewBinding implements Unbinder {
  private SecurityAlarmDeviceLogItemFragment target;

  @UiThread
  public SecurityAlarmDeviceLogItemFragment_ViewBinding(SecurityAlarmDeviceLogItemFragment target,
      View source) {
    this.target = target;

    // The fragment must supply the source view; each lookup fails at once if its id is missing or
    // has another type.
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityAlarmDeviceLogItemFragment target = this.target;
    // Clearing target first makes unbind one-shot, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipRefresh = null;
    target.lvListview = null;
  }
}
