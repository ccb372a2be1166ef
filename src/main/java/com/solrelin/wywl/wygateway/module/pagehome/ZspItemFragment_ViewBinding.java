/*
 * Binds ZspItemFragment's column chart, line chart, container and text labels from its inflated
 * view, and clears them on unbind. The constructor assigns nine fields by id, and unbind nulls the
 * same nine. The root passed in must hold the chart layout, and unbind may run only once.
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

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class ZspItemFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which the guard in unbind checks.
   */
  private ZspItemFragment target;

  @UiThread
  public ZspItemFragment_ViewBinding(ZspItemFragment target, View source) {
    this.target = target;

    // The field is named chart but holds the ColumnChartView of id colum_chart. Like every lookup
    // here, it throws IllegalStateException when the id is missing or has another type.
    target.chart = Utils.findRequiredViewAsType(source, R.id.colum_chart, "field 'chart'", ColumnChartView.class);
    // The hellocharts LineChartView. The fragment keeps both chart kinds bound at once.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartView.class);
    target.tvDescripe1 = Utils.findRequiredViewAsType(source, R.id.tv_descripe1, "field 'tvDescripe1'", TextView.class);
    target.tvHaspeople = Utils.findRequiredViewAsType(source, R.id.tv_haspeople, "field 'tvHaspeople'", TextView.class);
    target.tvDescripe2 = Utils.findRequiredViewAsType(source, R.id.tv_descripe2, "field 'tvDescripe2'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The LinearLayout container, the only non-text, non-chart view bound here.
    target.ltContainer = Utils.findRequiredViewAsType(source, R.id.lt_container, "field 'ltContainer'", LinearLayout.class);
    target.tvTitleChart = Utils.findRequiredViewAsType(source, R.id.tv_title_chart, "field 'tvTitleChart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZspItemFragment target = this.target;
    // Calling unbind twice throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard trips on any later call.
    this.target = null;

    // Nulling releases the views of a destroyed layout from the fragment.
    target.chart = null;
    target.lineChart = null;
    target.tvDescripe1 = null;
    target.tvHaspeople = null;
    target.tvDescripe2 = null;
    target.tvNum = null;
    target.tvStatus = null;
    target.ltContainer = null;
    target.tvTitleChart = null;
  }
}
