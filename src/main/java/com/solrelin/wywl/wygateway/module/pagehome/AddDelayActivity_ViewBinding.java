/*
 * Binds the hour and minute number pickers into the activity's fields, and clears them on unbind.
 * A missing or mistyped picker makes construction throw, and a second unbind throws.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class AddDelayActivity_ViewBinding implements Unbinder {
  private AddDelayActivity target;

  @UiThread
  public AddDelayActivity_ViewBinding(AddDelayActivity target) {
    // With no view given, the pickers are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDelayActivity_ViewBinding(AddDelayActivity target, View source) {
    this.target = target;

    // Both pickers are required, so the layout must contain picker_hour and picker_minute as
    // NumberPickerView.
    target.pickerHour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'pickerHour'", NumberPickerView.class);
    target.pickerMinute = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'pickerMinute'", NumberPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDelayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind throw instead of clearing the fields again.
    this.target = null;

    target.pickerHour = null;
    target.pickerMinute = null;
  }
}
