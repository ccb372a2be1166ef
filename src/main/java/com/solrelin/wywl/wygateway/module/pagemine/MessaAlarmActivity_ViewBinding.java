/*
 * Binds MessaAlarmActivity's back button, tab layout, view pager and settings icon by their ids,
 * each cast to its field type, and sets all four fields back to null on unbind. The one-argument
 * constructor uses the activity window's decor view as the root for the lookups.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solrelin.wywl.wygateway.R;

public class MessaAlarmActivity_ViewBinding implements Unbinder {
  private MessaAlarmActivity target;

  @UiThread
  public MessaAlarmActivity_ViewBinding(MessaAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessaAlarmActivity_ViewBinding(MessaAlarmActivity target, View source) {
    this.target = target;

    // A required lookup fails with an exception that names the field if the id is absent from the
    // layout or the view is of another type.
    target.rbtBack = Utils.findRequiredViewAsType(source, R.id.rbt_back, "field 'rbtBack'", RadioButton.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.smart_tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewpager'", ViewPager.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessaAlarmActivity target = this.target;
    // Clearing target first makes unbind single-use; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbtBack = null;
    target.tablayout = null;
    target.viewpager = null;
    target.ivSet = null;
  }
}
