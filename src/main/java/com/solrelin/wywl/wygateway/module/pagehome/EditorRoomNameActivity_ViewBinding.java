/*
 * Finds the required et_name input and assigns it to the activity's etName field. The lookup fails
 * if the layout has no such EditText. unbind nulls the field, and a second unbind throws.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class EditorRoomNameActivity_ViewBinding implements Unbinder {
  private EditorRoomNameActivity target;

  @UiThread
  public EditorRoomNameActivity_ViewBinding(EditorRoomNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorRoomNameActivity_ViewBinding(EditorRoomNameActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorRoomNameActivity target = this.target;
    // target was nulled by the first unbind, so every later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
  }
}
