/*
 * Binds the list view into lvListview and clears it again. The one-argument constructor searches
 * the activity's window decor view.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class LinkElectricRoadActivity_ViewBinding implements Unbinder {
  private LinkElectricRoadActivity target;

  @UiThread
  public LinkElectricRoadActivity_ViewBinding(LinkElectricRoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkElectricRoadActivity_ViewBinding(LinkElectricRoadActivity target, View source) {
    this.target = target;

    // The lookup fails if the layout lacks lv_listview or that view is not a ListView.
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkElectricRoadActivity target = this.target;
    // unbind works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListview = null;
  }
}
