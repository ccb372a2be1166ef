/*
 * Butter Knife view binding for SecurityAlarmLogItemFragment: the constructor looks up the
 * pull-to-refresh view and the RecyclerView inside the given root view and stores them in the
 * fragment's fields, and unbind clears them again.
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

public class SecurityAlarmLogItemFragment_ViewBinding implements Unbinder {
  private SecurityAlarmLogItemFragment target;

  @UiThread
  public SecurityAlarmLogItemFragment_ViewBinding(SecurityAlarmLogItemFragment target, View source) {
    this.target = target;

    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityAlarmLogItemFragment target = this.target;
    // Clearing target first makes unbind a one-shot operation; a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipRefresh = null;
    target.lvListview = null;
  }
}
