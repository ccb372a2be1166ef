/*
 * Fetches a home's power use through HomeDataPresenter and draws it as a line chart with its
 * total. The week and month pages reuse this class by overriding loadPower and label. initData
 * requests today's period, and onSuccess hands the values to the static show. onHiddenChanged
 * repeats the request each time the page is shown again.
 */
package com.solrelin.wywl.wygateway.module.pagestatistic;

import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.HeartRateBean;
import com.solrelin.wywl.wygateway.bean.PowerDay;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.HelloChartLineTools;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * 电能统计的“日”页：当前家庭今天每小时的用电量（折线）和合计。周、月页是换了时段的本页。
 */
public class StatisticFragmentDay extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.line_chart)
    LineChartView lineChart;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistic_day;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Today's date goes out as yyyy-MM-dd in the device locale, and the subclasses receive the
        // same string.
        loadPower(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Asks for this page's period around the date.
     */
    protected void loadPower(String date) {
        // HomePageFragment.HOOMID is read at call time, so a reload picks up the current home.
        myPresenter.statisticsPower(HomePageFragment.HOOMID, date);
    }

    /**
     * The axis label of the value at this index: the hour.
     */
    protected String label(int index) {
        // Index 0 is hour 0, so a day's labels run 0, 1, 2 and onwards.
        return String.valueOf(index);
    }

    /**
     * StatisticFragment passes on being shown again; the current home may have changed meanwhile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches only when the page becomes visible while its view is still bound.
        if (!hidden && isAdded() && getView() != null) {
            initData();
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        // A reply that arrives after the view is gone is dropped, because lineChart and tvNum may
        // already be unbound.
        if (!isAdded() || getView() == null) {
            return;
        }
        // this::label dispatches to the subclass override, so the week and month labels apply
        // here.
        show(((PowerDay) data).getData(), this::label, lineChart, tvNum);
    }

    /**
     * The axis label of a value by its index.
     */
    public interface Labels {
        String label(int index);
    }

    /**
     * Draws the power values (kWh) as the chart's line and shows their sum.
     */
    public static void show(List<Float> values, Labels labels, LineChartView chart, TextView total) {
        List<HeartRateBean> points = new ArrayList<>();
        float sum = 0;
        // A null list draws an empty chart with the total 0.00 kWh. The values 1.5 and 2.25 give
        // the labels 0 and 1 and the text 3.75 kWh.
        for (int i = 0; values != null && i < values.size(); i++) {
            points.add(new HeartRateBean(values.get(i), labels.label(i)));
            sum += values.get(i);
        }
        HelloChartLineTools.setChartViewData(points, chart, chart.getResources().getColor(R.color.themcolormain));
        // Two decimals in the default locale, which may use a comma as the separator.
        total.setText(String.format(Locale.getDefault(), "%.2f kWh", sum));
    }

    @Override
    public void onfailed(int code, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
