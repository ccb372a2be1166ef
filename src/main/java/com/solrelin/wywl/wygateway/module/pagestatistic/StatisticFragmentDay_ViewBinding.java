/*
 * Binds the page's LineChartView and total TextView from the fragment's inflated view, and nulls
 * both on unbind. If either id is missing, the constructor fails.
 */
package com.solrelin.wywl.wygateway.module.pagestatistic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Binds the chart and the total of a statistics page (the week and month pages too).
 */
public class StatisticFragmentDay_ViewBinding implements Unbinder {
  private StatisticFragmentDay target;

  /**
   * A fragment has no window, so this is the only constructor and the caller passes the root view.
   */
  @UiThread
  public StatisticFragmentDay_ViewBinding(StatisticFragmentDay target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticFragmentDay target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.tvNum = null;
  }
}
