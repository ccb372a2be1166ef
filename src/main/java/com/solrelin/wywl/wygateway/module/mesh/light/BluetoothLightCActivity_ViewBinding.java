/*
 * Writes five views of the light screen into the activity's fields and nulls them in unbind. The
 * one-argument constructor searches the window's decor view, so the layout must be set before it
 * runs.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * ButterKnife binding of the light screen: off cover, offline view, switch, lightness slider and its text.
 */
public class BluetoothLightCActivity_ViewBinding implements Unbinder {
  private BluetoothLightCActivity target;

  @UiThread
  public BluetoothLightCActivity_ViewBinding(BluetoothLightCActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothLightCActivity_ViewBinding(BluetoothLightCActivity target, View source) {
    this.target = target;

    // The cover and the offline view are plain View lookups, while the switch, slider and text are
    // also checked for their class; any missing id throws IllegalStateException.
    target.meshLightCScreen = Utils.findRequiredView(source, R.id.meshLightCScreen, "field 'meshLightCScreen'");
    target.includeOutline = Utils.findRequiredView(source, R.id.include_outline, "field 'includeOutline'");
    target.lightCSwitch = Utils.findRequiredViewAsType(source, R.id.lightCSwitch, "field 'lightCSwitch'", ImageView.class);
    target.lightCLightness = Utils.findRequiredViewAsType(source, R.id.lightCLightness, "field 'lightCLightness'", SeekBar.class);
    target.mLightnessText = Utils.findRequiredViewAsType(source, R.id.mLightnessText, "field 'mLightnessText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothLightCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before the fields, so a second unbind throws instead of
    // nulling again.
    this.target = null;

    target.meshLightCScreen = null;
    target.includeOutline = null;
    target.lightCSwitch = null;
    target.lightCLightness = null;
    target.mLightnessText = null;
  }
}
