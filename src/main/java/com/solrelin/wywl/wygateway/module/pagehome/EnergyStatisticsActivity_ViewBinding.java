/*
 * The three ids are each looked up in the given root and cast to their declared types. The quoted
 * field name appears in the library's error if one is missing. unbind nulls the fields and refuses
 * a second call.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Binds the period choice, the chart and the total into the activity.
 */
public class EnergyStatisticsActivity_ViewBinding implements Unbinder {
  private EnergyStatisticsActivity target;

  @UiThread
  public EnergyStatisticsActivity_ViewBinding(EnergyStatisticsActivity target) {
    // The one-argument form searches the window's decor view, so it depends on the activity's
    // layout already being set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnergyStatisticsActivity_ViewBinding(EnergyStatisticsActivity target, View source) {
    this.target = target;

    target.rgPeriod = Utils.findRequiredViewAsType(source, R.id.rg_period, "field 'rgPeriod'", RadioGroup.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyStatisticsActivity target = this.target;
    // The first unbind nulls target, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgPeriod = null;
    target.lineChart = null;
    target.tvNum = null;
  }
}
