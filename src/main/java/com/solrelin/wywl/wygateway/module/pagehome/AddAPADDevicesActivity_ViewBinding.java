/*
 * Binds the activity's container layout and list view into its fields, and clears them on unbind.
 * Each lookup throws if the view is missing or has the wrong type, and a second unbind throws.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AddAPADDevicesActivity_ViewBinding implements Unbinder {
  private AddAPADDevicesActivity target;

  @UiThread
  public AddAPADDevicesActivity_ViewBinding(AddAPADDevicesActivity target) {
    // Without an explicit view, lookups search the window's decor view, which must already hold
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAPADDevicesActivity_ViewBinding(AddAPADDevicesActivity target, View source) {
    this.target = target;

    target.ltContainer = Utils.findRequiredViewAsType(source, R.id.lt_container, "field 'ltContainer'", LinearLayout.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAPADDevicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.ltContainer = null;
    target.lvListview = null;
  }
}
