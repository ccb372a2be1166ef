/*
 * Binds the price EditText into etPrice and clears it again. The one-argument constructor searches
 * the activity's window decor view.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class FixedPriceActivity_ViewBinding implements Unbinder {
  private FixedPriceActivity target;

  @UiThread
  public FixedPriceActivity_ViewBinding(FixedPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixedPriceActivity_ViewBinding(FixedPriceActivity target, View source) {
    this.target = target;

    // The field is bound from the id et_boxname, so the layout must keep that id or the lookup
    // fails.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_boxname, "field 'etPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixedPriceActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPrice = null;
  }
}
