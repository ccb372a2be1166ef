/*
 * Requests and plots one device's power values for the period chosen in rgPeriod. initData stores
 * the category and devno extras and makes the first request. After that, every change of the
 * checked button issues a new request through load, which always asks for "power". The presenter
 * answers in onSuccess. There the strings become floats and go to StatisticFragmentDay.show
 * together with label. The checked button is the only state that load and label share. label reads
 * it when called, so if the period changes while a request is pending, the labels follow the new
 * choice.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.ZSPDevicestates;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentDay;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * 设备电量统计界面，带 category、devno 打开：设备今天每小时、本周每天或本月每天的用电量和合计。
 */
public class EnergyStatisticsActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    /**
     * Weekday label resources from Monday to Sunday. The index is taken modulo 7, so an index past
     * Sunday wraps round: index 8 gives Tue.
     */
    private static final int[] DAYS = {R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat, R.string.Sun};

    @BindView(R.id.rg_period)
    RadioGroup rgPeriod;
    @BindView(R.id.line_chart)
    LineChartView lineChart;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private String category;
    private String devno;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_energystatistics;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("电量统计");
        // Each change of period sends a new request; the chart changes only when the response
        // arrives in onSuccess.
        rgPeriod.setOnCheckedChangeListener((group, checkedId) -> load());
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        load();
    }

    private void load() {
        // A button other than week or month, or no checked button at all (-1), falls to the
        // default case, the per-hour query.
        switch (rgPeriod.getCheckedRadioButtonId()) {
            case R.id.rb_week:
                myPresenter.deviceStatisticsWeek(HomePageFragment.HOOMID, category, devno, "power");
                break;
            case R.id.rb_month:
                myPresenter.deviceStatisticsMonth(HomePageFragment.HOOMID, category, devno, "power");
                break;
            default:
                myPresenter.deviceStatistics(HomePageFragment.HOOMID, category, devno, "power");
                break;
        }
    }

    /**
     * The axis label of the value at this index: hour of the day, day of the week or date of the month.
     */
    private String label(int index) {
        // Reads the radio group at the moment it is called, not when the request was made.
        switch (rgPeriod.getCheckedRadioButtonId()) {
            case R.id.rb_week:
                return UIUtils.getString(this, DAYS[index % DAYS.length]);
            case R.id.rb_month:
                // Month days start at 1, so index 0 is labelled "1". Hours start at 0, so in the
                // default case index 23 is "23".
                return String.valueOf(index + 1);
            default:
                return String.valueOf(index);
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        List<Float> values = new ArrayList<>();
        // The code argument is not checked. Whatever arrives is read as a ZSPDevicestates list of
        // strings, and each string becomes one value in order.
        for (String value : ((ZSPDevicestates) data).getData()) {
            // 空值按 0 计
            values.add(TextUtils.isEmpty(value) ? 0f : Float.parseFloat(value));
        }
        // label is passed as the axis-text function, along with the chart and the total view.
        StatisticFragmentDay.show(values, this::label, lineChart, tvNum);
    }

    @Override
    public void onfailed(int code, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }
}
