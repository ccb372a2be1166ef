/*
 * Binds the six views of the price-setting screen by id into the activity's fields and clears them
 * again. The one-argument constructor looks the views up in the activity window's decor view, and
 * each lookup fails if the id is missing or the view has a different type. unbind nulls every
 * field.
 */
package com.solrelin.wywl.wygateway.module.electricstorage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

public class PeakandValleyPriceSetActivity_ViewBinding implements Unbinder {
  private PeakandValleyPriceSetActivity target;

  @UiThread
  public PeakandValleyPriceSetActivity_ViewBinding(PeakandValleyPriceSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeakandValleyPriceSetActivity_ViewBinding(PeakandValleyPriceSetActivity target,
      View source) {
    this.target = target;

    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.ltStart = Utils.findRequiredViewAsType(source, R.id.lt_start, "field 'ltStart'", LinearLayout.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.ltEnd = Utils.findRequiredViewAsType(source, R.id.lt_end, "field 'ltEnd'", LinearLayout.class);
    target.etBoxname = Utils.findRequiredViewAsType(source, R.id.et_boxname, "field 'etBoxname'", EditText.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeakandValleyPriceSetActivity target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStarttime = null;
    target.ltStart = null;
    target.tvEndtime = null;
    target.ltEnd = null;
    target.etBoxname = null;
    target.tvDelete = null;
  }
}
