/*
 * Turns a list of HeartRateBean points into hellocharts data, either one colored line or one
 * column per point. In both charts a point's list index is its x position, and xAxis labels those
 * same positions with each bean's label, so the labels line up with the points.
 */
package com.solrelin.wywl.wygateway.utils;

import com.solrelin.wywl.wygateway.bean.HeartRateBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Draws statistics points (value and x-axis label each) as a line or column chart in one color.
 */
public class HelloChartLineTools {

    /**
     * An empty list gives a line with no points and an empty axis.
     */
    public static void setChartViewData(List<HeartRateBean> list, LineChartView chartView, int color) {
        List<PointValue> points = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The x value is the index, so the points are evenly spaced whatever their labels say.
            points.add(new PointValue(i, value(list.get(i))));
        }
        // Straight segments, not cubic curves, with a dot drawn at each value.
        Line line = new Line(points).setColor(color).setCubic(false).setHasPoints(true);
        LineChartData data = new LineChartData(new ArrayList<>(Collections.singletonList(line)));
        data.setAxisXBottom(xAxis(list));
        data.setAxisYLeft(new Axis().setHasLines(true));
        chartView.setLineChartData(data);
    }

    public static void setColumChartViewData(List<HeartRateBean> list, ColumnChartView chartView, int color) {
        List<Column> columns = new ArrayList<>();
        for (HeartRateBean bean : list) {
            // Each bean becomes its own column holding a single subcolumn of the given color.
            columns.add(new Column(new ArrayList<>(Collections.singletonList(new SubcolumnValue(value(bean), color)))));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(xAxis(list));
        data.setAxisYLeft(new Axis().setHasLines(true));
        chartView.setColumnChartData(data);
    }

    private static float value(HeartRateBean bean) {
        // A null value is drawn as 0 instead of throwing on unboxing.
        return bean.getValue() == null ? 0f : bean.getValue();
    }

    /**
     * Axis value i carries the label of list item i, matching the x used by both chart builders.
     */
    private static Axis xAxis(List<HeartRateBean> list) {
        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            values.add(new AxisValue(i).setLabel(list.get(i).getLabel()));
        }
        return new Axis(values);
    }
}
