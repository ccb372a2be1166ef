/*
 * Connects W3ZCarrierSetupActivity's ltSydlcx and tvCarrier fields to views by id, and nulls them
 * on unbind, which may run only once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class W3ZCarrierSetupActivity_ViewBinding implements Unbinder {
  private W3ZCarrierSetupActivity target;

  @UiThread
  public W3ZCarrierSetupActivity_ViewBinding(W3ZCarrierSetupActivity target) {
    // Looks up ids in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3ZCarrierSetupActivity_ViewBinding(W3ZCarrierSetupActivity target, View source) {
    this.target = target;

    target.ltSydlcx = Utils.findRequiredViewAsType(source, R.id.lt_sydlcx, "field 'ltSydlcx'", LinearLayout.class);
    target.tvCarrier = Utils.findRequiredViewAsType(source, R.id.tv_carrier, "field 'tvCarrier'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3ZCarrierSetupActivity target = this.target;
    // Throws on a repeated unbind, because the reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltSydlcx = null;
    target.tvCarrier = null;
  }
}
