/*
 * Fills the menu activity's four row layouts by id from a root view, and nulls them on unbind.
 * Each lookup fails with the quoted field name if its id is missing or is not a LinearLayout.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class W3ZSystemparamsActivity_ViewBinding implements Unbinder {
  private W3ZSystemparamsActivity target;

  @UiThread
  public W3ZSystemparamsActivity_ViewBinding(W3ZSystemparamsActivity target) {
    // Takes the window's decor view as root, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3ZSystemparamsActivity_ViewBinding(W3ZSystemparamsActivity target, View source) {
    this.target = target;

    target.ltSydlcx = Utils.findRequiredViewAsType(source, R.id.lt_sydlcx, "field 'ltSydlcx'", LinearLayout.class);
    target.ltBhqzj = Utils.findRequiredViewAsType(source, R.id.lt_bhqzj, "field 'ltBhqzj'", LinearLayout.class);
    target.ltBhqtz = Utils.findRequiredViewAsType(source, R.id.lt_bhqtz, "field 'ltBhqtz'", LinearLayout.class);
    target.ltSydlbj = Utils.findRequiredViewAsType(source, R.id.lt_sydlbj, "field 'ltSydlbj'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3ZSystemparamsActivity target = this.target;
    // A second unbind throws, which shows a repeated call instead of hiding it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all four row references so the activity keeps no views after unbind.
    target.ltSydlcx = null;
    target.ltBhqzj = null;
    target.ltBhqtz = null;
    target.ltSydlbj = null;
  }
}
