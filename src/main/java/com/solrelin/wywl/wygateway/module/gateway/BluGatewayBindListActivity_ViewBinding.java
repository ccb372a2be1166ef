/*
 * Connects BluGatewayBindListActivity's six view fields to views found by resource id, and unbind
 * clears them again. Each lookup is required, so a layout missing one of these ids fails at bind
 * time instead of leaving a null field.
 */
package com.solrelin.wywl.wygateway.module.gateway;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class BluGatewayBindListActivity_ViewBinding implements Unbinder {
  private BluGatewayBindListActivity target;

  @UiThread
  public BluGatewayBindListActivity_ViewBinding(BluGatewayBindListActivity target) {
    // Without an explicit source view, the views are searched for in the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluGatewayBindListActivity_ViewBinding(BluGatewayBindListActivity target, View source) {
    this.target = target;

    target.apadOnlineState = Utils.findRequiredViewAsType(source, R.id.apadOnlineState, "field 'apadOnlineState'", TextView.class);
    target.apadChildList = Utils.findRequiredViewAsType(source, R.id.apadChildList, "field 'apadChildList'", RecyclerView.class);
    target.apadChildContainer = Utils.findRequiredView(source, R.id.apadChildContainer, "field 'apadChildContainer'");
    target.apadName = Utils.findRequiredViewAsType(source, R.id.apadName, "field 'apadName'", TextView.class);
    target.apadId = Utils.findRequiredViewAsType(source, R.id.apadId, "field 'apadId'", TextView.class);
    target.ivDevIcon = Utils.findRequiredViewAsType(source, R.id.iv_dev_icon, "field 'ivDevIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluGatewayBindListActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apadOnlineState = null;
    target.apadChildList = null;
    target.apadChildContainer = null;
    target.apadName = null;
    target.apadId = null;
    target.ivDevIcon = null;
  }
}
