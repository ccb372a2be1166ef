/*
 * Fills three fields of the single light screen from its layout and nulls them in unbind, which
 * throws if the bindings were already cleared.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * ButterKnife binding of the single light screen: switch, off cover and offline view.
 */
public class BluetoothSingleLightActivity_ViewBinding implements Unbinder {
  private BluetoothSingleLightActivity target;

  @UiThread
  public BluetoothSingleLightActivity_ViewBinding(BluetoothSingleLightActivity target) {
    // Uses the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothSingleLightActivity_ViewBinding(BluetoothSingleLightActivity target, View source) {
    this.target = target;

    // A missing iv_switch, or one that isn't an ImageView, throws at construction; the other two
    // views are only checked for existence.
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.meshRgbScreen = Utils.findRequiredView(source, R.id.meshRgbScreen, "field 'meshRgbScreen'");
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothSingleLightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSwitch = null;
    target.meshRgbScreen = null;
    target.includeOutline = null;
  }
}
