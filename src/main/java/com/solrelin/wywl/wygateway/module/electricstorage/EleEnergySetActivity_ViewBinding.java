/*
 * Binds the five views of EleEnergySetActivity into its fields by id and clears them again. The
 * one-argument constructor searches the activity's window decor view. The two-argument constructor
 * searches a given root view.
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

public class EleEnergySetActivity_ViewBinding implements Unbinder {
  private EleEnergySetActivity target;

  @UiThread
  public EleEnergySetActivity_ViewBinding(EleEnergySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EleEnergySetActivity_ViewBinding(EleEnergySetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails here if the layout lacks the id or the view has another type,
    // so the layout and these fields must change together.
    target.tvRoad = Utils.findRequiredViewAsType(source, R.id.tv_road, "field 'tvRoad'", TextView.class);
    target.ltRoadset = Utils.findRequiredViewAsType(source, R.id.lt_roadset, "field 'ltRoadset'", LinearLayout.class);
    target.tvTariffset = Utils.findRequiredViewAsType(source, R.id.tv_tariffset, "field 'tvTariffset'", TextView.class);
    target.ltTariffset = Utils.findRequiredViewAsType(source, R.id.lt_tariffset, "field 'ltTariffset'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EleEnergySetActivity target = this.target;
    // unbind works once: the first call clears target, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoad = null;
    target.ltRoadset = null;
    target.tvTariffset = null;
    target.ltTariffset = null;
    target.tvDelete = null;
  }
}
