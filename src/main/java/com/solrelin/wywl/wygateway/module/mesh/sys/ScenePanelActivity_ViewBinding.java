/*
 * Connects ScenePanelActivity's annotated view fields to the views under a root view and later
 * clears them. The one-argument constructor uses the activity window's decor view as that root.
 * The two-argument constructor looks up each id and assigns the matching field, and unbind nulls
 * the same fields after dropping its reference to the activity.
 */
package com.solrelin.wywl.wygateway.module.mesh.sys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class ScenePanelActivity_ViewBinding implements Unbinder {
  private ScenePanelActivity target;

  @UiThread
  public ScenePanelActivity_ViewBinding(ScenePanelActivity target) {
    // The decor view holds the whole window layout, so every id can be found once the content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScenePanelActivity_ViewBinding(ScenePanelActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source and names the field in its message; typed
    // lookups also cast to TextView or ConstraintLayout.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.clKeyVertical = Utils.findRequiredViewAsType(source, R.id.clKey_vertical, "field 'clKeyVertical'", ConstraintLayout.class);
    target.clKeyHorizontal = Utils.findRequiredViewAsType(source, R.id.clKey_horizontal, "field 'clKeyHorizontal'", ConstraintLayout.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line21 = Utils.findRequiredView(source, R.id.line21, "field 'line21'");
    target.line22 = Utils.findRequiredView(source, R.id.line22, "field 'line22'");
    target.line23 = Utils.findRequiredView(source, R.id.line23, "field 'line23'");
    target.includeVertical = Utils.findRequiredView(source, R.id.include_vertical, "field 'includeVertical'");
    target.includeHorizontal = Utils.findRequiredView(source, R.id.include_horizontal, "field 'includeHorizontal'");
  }

  @CallSuper
  @Override
  public void unbind() {
    ScenePanelActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.clKeyVertical = null;
    target.clKeyHorizontal = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line21 = null;
    target.line22 = null;
    target.line23 = null;
    target.includeVertical = null;
    target.includeHorizontal = null;
  }
}
