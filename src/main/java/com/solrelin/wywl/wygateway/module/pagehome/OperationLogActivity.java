/*
 * Shows a device's warning log. initView builds the list and the empty-page helper. initData
 * fetches the first page of up to 50 warnings for devno() and loads them into the adapter.
 * onComplete then picks the empty or data view from the adapter's count, after either a success or
 * a failure.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.text.TextUtils;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.WarnLogData;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;

import java.util.ArrayList;

/**
 * 设备告警/事件记录界面，带 title、category、devno 打开，列出设备的告警
 * (GET /v3/devices/warning/{pageindex}/{pagesize}?devno)，最新的在前。
 */
public class OperationLogActivity extends BaseActivity {
    private CommonAdapter<WarnLogData.DataBean> adapter;
    private VaryViewHelper varyViewHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_operationlog;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to 事件记录.
        titleBar.titleMiddle.setText(TextUtils.isEmpty(title) ? "事件记录" : title);
        ListView listView = findViewById(R.id.lv_listview);
        adapter = new CommonAdapter<WarnLogData.DataBean>(this, new ArrayList<>(), R.layout.item_loginlog) {
            @Override
            public void convert(ViewHolder holder, WarnLogData.DataBean item, int position) {
                // For example, a type "A" with content "B" gives the row title "A-B".
                holder.setText(R.id.tv_title, item.getWarningType() + "-" + item.getWarningContent());
                holder.setText(R.id.tv_content, "告警时间:" + item.getTime());
            }
        };
        listView.setAdapter(adapter);
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, listView, null);
        varyViewHelper.setUpText("暂无记录");
    }

    /** The device whose warnings are listed. */
    protected String devno() {
        // The value is read from the intent on each call; being protected, a subclass may override
        // it to choose the device.
        return getIntent().getStringExtra("devno");
    }

    @Override
    protected void initData() {
        // Only page 1 with size 50 is requested, so at most 50 warnings appear.
        RetrofitManager.getInstance().warninglog(1, 50, devno()).enqueue(new MyCallback<WarnLogData>() {
            @Override
            public void onSuccess(WarnLogData log) {
                adapter.reloadListView(log.getData(), true);
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
                // After a failure the adapter keeps whatever it held, which is nothing on first
                // load, so the empty page shows.
                if (adapter.getCount() == 0) {
                    varyViewHelper.showEmptyView();
                } else {
                    varyViewHelper.showDataView();
                }
            }
        });
    }
}
