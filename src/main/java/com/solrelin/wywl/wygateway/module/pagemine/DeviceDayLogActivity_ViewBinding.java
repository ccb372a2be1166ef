/*
 * Binds the five views of a DeviceDayLogActivity layout into the activity's fields and clears them
 * again. The two-argument constructor looks up each view by id under a source view and assigns it
 * to the matching field. unbind() nulls those fields and the stored target, so it can run only
 * once per binding.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;

public class DeviceDayLogActivity_ViewBinding implements Unbinder {
  private DeviceDayLogActivity target;

  @UiThread
  public DeviceDayLogActivity_ViewBinding(DeviceDayLogActivity target) {
    // Searches from the window's decor view, so each id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDayLogActivity_ViewBinding(DeviceDayLogActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view is not of
    // the requested class.
    target.swipRefresh = Utils.findRequiredViewAsType(source, R.id.swip_refresh, "field 'swipRefresh'", PulltoRefreshview.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", RecyclerView.class);
    target.ivBefor = Utils.findRequiredViewAsType(source, R.id.iv_befor, "field 'ivBefor'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDayLogActivity target = this.target;
    // target is nulled below after the first call, so a second unbind() on the same binding throws
    // here instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipRefresh = null;
    target.lvListview = null;
    target.ivBefor = null;
    target.ivNext = null;
    target.tvTime = null;
  }
}
