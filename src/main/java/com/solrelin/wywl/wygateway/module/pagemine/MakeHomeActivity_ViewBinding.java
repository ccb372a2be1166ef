/*
 * Binds MakeHomeActivity's etName field to the EditText with id et_name, and clears it again on
 * unbind. The one-argument constructor searches the activity's decor view, and unbind may run only
 * once.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class MakeHomeActivity_ViewBinding implements Unbinder {
  private MakeHomeActivity target;

  @UiThread
  public MakeHomeActivity_ViewBinding(MakeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeHomeActivity_ViewBinding(MakeHomeActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeHomeActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
  }
}
