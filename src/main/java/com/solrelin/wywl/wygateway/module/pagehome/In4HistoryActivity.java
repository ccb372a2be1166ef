/*
 * Shows one day of input records. load() asks the presenter for up to PAGESIZE "state" records of
 * the device for the current day. onSuccess then fills the list and counts the alarms. The before
 * and after buttons move the day by one and reload. valueText decides both the label of each row
 * and whether it counts as an alarm, and subclasses can override it together with eventtype.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.TemHistoryBean;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.ArrayList;

/**
 * IN4 报警历史界面，带 category、devno、alarm 打开：按天列出输入状态的变化（值等于 alarm 为报警），
 * 前一天、后一天翻看，并计当天报警次数。
 */
public class In4HistoryActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * Records requested per day; a day with more than this shows only one page.
     */
    private static final int PAGESIZE = 200;
    protected TextView tvDate;
    protected TextView tvCount;
    protected CommonAdapter<TemHistoryBean.DataBean> adapter;
    protected String category;
    protected String devno;
    protected String day;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in4history;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("历史记录");
        tvDate = findViewById(R.id.tv_date);
        tvCount = findViewById(R.id.tv_count);
        adapter = new CommonAdapter<TemHistoryBean.DataBean>(this, new ArrayList<>(), R.layout.item_history) {
            @Override
            public void convert(ViewHolder holder, TemHistoryBean.DataBean item, int position) {
                // Keeps only the text after the first space, e.g. "day 08:30" shows "08:30". A
                // time with no space gives indexOf -1 and is shown whole.
                holder.setText(R.id.tv_time, item.getTime().substring(item.getTime().indexOf(' ') + 1));
                holder.setText(R.id.tv_value, valueText(item.getValue()));
            }
        };
        ((ListView) findViewById(R.id.lv_history)).setAdapter(adapter);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_before), findViewById(R.id.tv_after));
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        // Starts on today; tv_after compares against this same TimeUtil value to stop at today.
        day = TimeUtil.getcurrentTime2();
        load();
    }

    /** The ability whose records are listed. */
    protected String eventtype() {
        return "state";
    }

    protected String valueText(String value) {
        // A record is an alarm only when its value equals the alarm extra exactly. A missing extra
        // makes every row read as back to normal, and a null value throws.
        return value.equals(getIntent().getStringExtra("alarm")) ? "报警" : "恢复正常";
    }

    protected void load() {
        tvDate.setText(day);
        // Sets the date label first so it shows the requested day while the reply is pending; the
        // reply arrives in onSuccess.
        myPresenter.states(category, devno, PAGESIZE, day, eventtype());
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_before:
                // There is no lower bound, so repeated clicks keep going back a day at a time.
                day = TimeUtil.getAfterDaysTime(day, -1);
                load();
                break;
            case R.id.tv_after:
                // No day after today has records.
                if (!day.equals(TimeUtil.getcurrentTime2())) {
                    day = TimeUtil.getAfterDaysTime(day, 1);
                    load();
                }
                break;
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int code, Object results) {
        // Only replies with code 46 are used; any other success code leaves the list and count as
        // they were.
        if (code == 46) {
            TemHistoryBean history = (TemHistoryBean) results;
            adapter.reloadListView(history.getData(), true);
            int alarms = 0;
            for (TemHistoryBean.DataBean record : history.getData()) {
                // Counts with valueText, so the count always agrees with the rows labelled alarm.
                // For example, values alarm, normal, alarm give 2.
                alarms += valueText(record.getValue()).equals("报警") ? 1 : 0;
            }
            tvCount.setText("报警 " + alarms + " 次");
        }
    }

    @Override
    public void onfailed(int code, String message) {
        UIUtils.showToast(message);
    }
}
