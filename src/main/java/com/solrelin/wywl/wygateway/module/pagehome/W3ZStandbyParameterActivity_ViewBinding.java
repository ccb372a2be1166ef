/*
 * Fills the nine view fields of the backup-parameter activity by id from a root view, and nulls
 * them all on unbind. Each lookup uses ButterKnife's required-view helper. That helper fails with
 * the quoted field name if the id is missing or the view is of another type, so a layout change
 * shows up at bind time instead of as a later null. There are three groups of a NumberSeekBar with
 * its min and max TextViews, one group each for the time, volt and engy settings.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.view.NumberSeekBar;

public class W3ZStandbyParameterActivity_ViewBinding implements Unbinder {
  private W3ZStandbyParameterActivity target;

  @UiThread
  public W3ZStandbyParameterActivity_ViewBinding(W3ZStandbyParameterActivity target) {
    // Roots the lookup at the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public W3ZStandbyParameterActivity_ViewBinding(W3ZStandbyParameterActivity target, View source) {
    this.target = target;

    // Binding order follows the field order; any failing lookup stops binding at that point.
    target.dataProgressBeidiantime = Utils.findRequiredViewAsType(source, R.id.data_progress_beidiantime, "field 'dataProgressBeidiantime'", NumberSeekBar.class);
    target.dataValueMin = Utils.findRequiredViewAsType(source, R.id.data_value_min, "field 'dataValueMin'", TextView.class);
    target.dataValueMax = Utils.findRequiredViewAsType(source, R.id.data_value_max, "field 'dataValueMax'", TextView.class);
    target.dataProgressBeidianvolate = Utils.findRequiredViewAsType(source, R.id.data_progress_beidianvolate, "field 'dataProgressBeidianvolate'", NumberSeekBar.class);
    target.dataValueMinV = Utils.findRequiredViewAsType(source, R.id.data_value_min_v, "field 'dataValueMinV'", TextView.class);
    target.dataValueMaxV = Utils.findRequiredViewAsType(source, R.id.data_value_max_v, "field 'dataValueMaxV'", TextView.class);
    target.dataProgressBeidiandl = Utils.findRequiredViewAsType(source, R.id.data_progress_beidiandl, "field 'dataProgressBeidiandl'", NumberSeekBar.class);
    target.dataValueMinDl = Utils.findRequiredViewAsType(source, R.id.data_value_min_dl, "field 'dataValueMinDl'", TextView.class);
    target.dataValueMaxDl = Utils.findRequiredViewAsType(source, R.id.data_value_max_dl, "field 'dataValueMaxDl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W3ZStandbyParameterActivity target = this.target;
    // Unbinding twice throws instead of clearing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound view so the activity holds no view references after unbind.
    target.dataProgressBeidiantime = null;
    target.dataValueMin = null;
    target.dataValueMax = null;
    target.dataProgressBeidianvolate = null;
    target.dataValueMinV = null;
    target.dataValueMaxV = null;
    target.dataProgressBeidiandl = null;
    target.dataValueMinDl = null;
    target.dataValueMaxDl = null;
  }
}
