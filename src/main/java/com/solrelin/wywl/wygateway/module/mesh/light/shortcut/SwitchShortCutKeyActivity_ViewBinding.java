/*
 * Wires the five view fields of SwitchShortCutKeyActivity, including the custom RippleLayout, to
 * views in its layout, and releases them in unbind. The views must already be in the window when
 * the binding is created, and unbind may run only once.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.RippleLayout;

/**
 * ButterKnife binding of the shortcut key screen: switch, ripple, key label and icon, and the coloured panel.
 */
public class SwitchShortCutKeyActivity_ViewBinding implements Unbinder {
  private SwitchShortCutKeyActivity target;

  @UiThread
  public SwitchShortCutKeyActivity_ViewBinding(SwitchShortCutKeyActivity target) {
    // With no explicit source, the lookup covers the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchShortCutKeyActivity_ViewBinding(SwitchShortCutKeyActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another type, naming the field in
    // the message.
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.riplayout = Utils.findRequiredViewAsType(source, R.id.riplayout, "field 'riplayout'", RippleLayout.class);
    target.tvKeylablename = Utils.findRequiredViewAsType(source, R.id.tv_keylablename, "field 'tvKeylablename'", TextView.class);
    target.ivKeyLable = Utils.findRequiredViewAsType(source, R.id.iv_keyLable, "field 'ivKeyLable'", ImageView.class);
    target.clSwitch = Utils.findRequiredViewAsType(source, R.id.cl_switch, "field 'clSwitch'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchShortCutKeyActivity target = this.target;
    // Calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, these fields are null for any code still running in the activity.
    target.ivSwitch = null;
    target.riplayout = null;
    target.tvKeylablename = null;
    target.ivKeyLable = null;
    target.clSwitch = null;
  }
}
