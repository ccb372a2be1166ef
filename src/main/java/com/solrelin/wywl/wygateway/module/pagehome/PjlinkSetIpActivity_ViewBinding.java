/*
 * Connects the three views of PjlinkSetIpActivity to its fields by resource id and later releases
 * them. The one-argument constructor searches the window's decor view. unbind clears the fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.SuperEditText;

public class PjlinkSetIpActivity_ViewBinding implements Unbinder {
  private PjlinkSetIpActivity target;

  @UiThread
  public PjlinkSetIpActivity_ViewBinding(PjlinkSetIpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PjlinkSetIpActivity_ViewBinding(PjlinkSetIpActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.iptext = Utils.findRequiredViewAsType(source, R.id.iptext, "field 'iptext'", SuperEditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PjlinkSetIpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.iptext = null;
    target.tvConfirm = null;
  }
}
