/*
 * Looks up the activity's four annotated views, by id from a given root or from the window's decor
 * view, and assigns them to its fields. unbind() later clears them.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class TariffsetActivity_ViewBinding implements Unbinder {
  private TariffsetActivity target;

  @UiThread
  public TariffsetActivity_ViewBinding(TariffsetActivity target) {
    // Uses the whole window as the search root, so the ids must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TariffsetActivity_ViewBinding(TariffsetActivity target, View source) {
    this.target = target;

    target.tvRoad = Utils.findRequiredViewAsType(source, R.id.tv_road, "field 'tvRoad'", TextView.class);
    target.ltRoadset = Utils.findRequiredViewAsType(source, R.id.lt_roadset, "field 'ltRoadset'", LinearLayout.class);
    target.tvTariffset = Utils.findRequiredViewAsType(source, R.id.tv_tariffset, "field 'tvTariffset'", TextView.class);
    target.ltTariffset = Utils.findRequiredViewAsType(source, R.id.lt_tariffset, "field 'ltTariffset'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TariffsetActivity target = this.target;
    // A second unbind fails here instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoad = null;
    target.ltRoadset = null;
    target.tvTariffset = null;
    target.ltTariffset = null;
  }
}
