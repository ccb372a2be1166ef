/*
 * Butter Knife binding for AlarmLogActivity: it finds the tab layout and the pager under the given
 * root, assigns them to the activity's fields, and sets them back to null on unbind.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solrelin.wywl.wygateway.R;

public class AlarmLogActivity_ViewBinding implements Unbinder {
  private AlarmLogActivity target;

  @UiThread
  public AlarmLogActivity_ViewBinding(AlarmLogActivity target) {
    // The single-argument form searches the window's decor view, so both views must be part of the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmLogActivity_ViewBinding(AlarmLogActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.smart_tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmLogActivity target = this.target;
    // Throws on a second unbind, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;
  }
}
