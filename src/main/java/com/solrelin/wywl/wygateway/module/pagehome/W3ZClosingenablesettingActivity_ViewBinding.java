/*
 * Connects W3ZClosingenablesettingActivity's annotated view fields to the views in its layout by
 * id, and clears them again on unbind. The one-argument constructor searches from the activity's
 * window decor view. Each lookup fails with an error naming the field if the id is missing or the
 * view has another type. unbind nulls every field and may be called only once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * Holds the activity only between construction and unbind.
 */
public class W3ZClosingenablesettingActivity_ViewBinding implements Unbinder {
  private W3ZClosingenablesettingActivity target;

  @UiThread
  public W3ZClosingenablesettingActivity_ViewBinding(W3ZClosingenablesettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3ZClosingenablesettingActivity_ViewBinding(W3ZClosingenablesettingActivity target,
      View source) {
    this.target = target;

    // The field names and view types here must match the activity's @BindView fields, or binding
    // fails when the screen opens.
    target.tvShouzidongMode = Utils.findRequiredViewAsType(source, R.id.tv_shouzidong_mode, "field 'tvShouzidongMode'", TextView.class);
    target.ltSydlcx = Utils.findRequiredViewAsType(source, R.id.lt_sydlcx, "field 'ltSydlcx'", LinearLayout.class);
    target.cbGdcontrol = Utils.findRequiredViewAsType(source, R.id.cb_gdcontrol, "field 'cbGdcontrol'", CheckBox.class);
    target.ltBhqzj = Utils.findRequiredViewAsType(source, R.id.lt_bhqzj, "field 'ltBhqzj'", LinearLayout.class);
    target.cbHezhacontrol = Utils.findRequiredViewAsType(source, R.id.cb_hezhacontrol, "field 'cbHezhacontrol'", CheckBox.class);
    target.ltBhqtz = Utils.findRequiredViewAsType(source, R.id.lt_bhqtz, "field 'ltBhqtz'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ltLinshiupTime = Utils.findRequiredViewAsType(source, R.id.lt_linshiup_time, "field 'ltLinshiupTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3ZClosingenablesettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so after unbinding this object no longer keeps the
    // activity.
    this.target = null;

    target.tvShouzidongMode = null;
    target.ltSydlcx = null;
    target.cbGdcontrol = null;
    target.ltBhqzj = null;
    target.cbHezhacontrol = null;
    target.ltBhqtz = null;
    target.tvTime = null;
    target.ltLinshiupTime = null;
  }
}
