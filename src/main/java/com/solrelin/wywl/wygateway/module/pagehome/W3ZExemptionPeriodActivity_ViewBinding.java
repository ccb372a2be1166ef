/*
 * Fills the list activity's one view field by looking up R.id.lv_listview under a root view, and
 * nulls it again on unbind.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class W3ZExemptionPeriodActivity_ViewBinding implements Unbinder {
  private W3ZExemptionPeriodActivity target;

  @UiThread
  public W3ZExemptionPeriodActivity_ViewBinding(W3ZExemptionPeriodActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3ZExemptionPeriodActivity_ViewBinding(W3ZExemptionPeriodActivity target, View source) {
    this.target = target;

    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3ZExemptionPeriodActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListview = null;
  }
}
