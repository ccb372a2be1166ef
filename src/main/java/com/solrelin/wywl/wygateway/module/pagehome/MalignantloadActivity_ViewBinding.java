/*
 * Looks up the alarm and fault check boxes of MalignantloadActivity in a root view and stores
 * them. The one-argument constructor uses the window's decor view as that root. unbind nulls both
 * fields and throws if the bindings were already cleared.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * Binds the alarm and fault check boxes of MalignantloadActivity.
 */
public class MalignantloadActivity_ViewBinding implements Unbinder {
  private MalignantloadActivity target;

  @UiThread
  public MalignantloadActivity_ViewBinding(MalignantloadActivity target) {
    // The decor view holds the content only after setContentView, so bind after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MalignantloadActivity_ViewBinding(MalignantloadActivity target, View source) {
    this.target = target;

    target.cbSelectBj = Utils.findRequiredViewAsType(source, R.id.cb_selectbj, "field 'cbSelectBj'", CheckBox.class);
    target.cbSelectGz = Utils.findRequiredViewAsType(source, R.id.cb_selectgz, "field 'cbSelectGz'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MalignantloadActivity target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelectBj = null;
    target.cbSelectGz = null;
  }
}
