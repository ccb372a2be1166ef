/*
 * Binds StatisticFragment's title bar, tab layout, pager and price button by resource id from the
 * inflated view, and clears those same four fields on unbind. A second unbind throws because
 * target is already null.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solrelin.wywl.wygateway.R;

public class StatisticFragment_ViewBinding implements Unbinder {
  private StatisticFragment target;

  @UiThread
  public StatisticFragment_ViewBinding(StatisticFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type.
    target.RtTitle = Utils.findRequiredViewAsType(source, R.id.rt_title, "field 'RtTitle'", RelativeLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.smart_tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewpager'", ViewPager.class);
    target.ivSetprice = Utils.findRequiredViewAsType(source, R.id.iv_setprice, "field 'ivSetprice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails at the check above.
    this.target = null;

    target.RtTitle = null;
    target.tablayout = null;
    target.viewpager = null;
    target.ivSetprice = null;
  }
}
