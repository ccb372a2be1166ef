/*
 * Butter Knife view binding for SecyritySensorLogActivity: it fills the tab layout and view pager
 * fields from the layout, and unbind sets them back to null. If either id is missing, lookup fails
 * with an error naming the field.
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

public class SecyritySensorLogActivity_ViewBinding implements Unbinder {
  private SecyritySensorLogActivity target;

  @UiThread
  public SecyritySensorLogActivity_ViewBinding(SecyritySensorLogActivity target) {
    // When no explicit root view is given, the activity binds against its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecyritySensorLogActivity_ViewBinding(SecyritySensorLogActivity target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.smart_tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecyritySensorLogActivity target = this.target;
    // Unbind works only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;
  }
}
