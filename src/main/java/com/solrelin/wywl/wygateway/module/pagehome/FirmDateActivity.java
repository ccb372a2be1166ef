/*
 * Lists a device's firmware modules and requests an upgrade for one of them. initView builds an
 * empty adapter and the tap handler, and initData reads deviceId and runs check, which fills the
 * adapter. Tapping a module that hasNew accepts sends the confirm request for that module type and
 * then checks again. Both the adapter and deviceId are fields shared by the tap handler and check.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.CommonBean;
import com.solrelin.wywl.wygateway.bean.FirmDate;
import com.solrelin.wywl.wygateway.httpretrofit.LoadingCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;

/**
 * 涂鸦设备固件信息界面，带 deviceId 打开：列出各模块的固件版本 (GET /v4/tuya/ota/{deviceId}/check)，
 * 点有新版本的模块即确认升级 (GET /v4/tuya/ota/{deviceId}/{moduleType}/confirm)，然后重新检查。
 */
public class FirmDateActivity extends BaseActivity {
    /**
     * Starts empty, and each check result replaces its contents.
     */
    private CommonAdapter<FirmDate.DataBean> adapter;
    private String deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmdate;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("固件升级");
        ListView listView = findViewById(R.id.lv_listview);
        // Uses the row layout item_loginlog: tv_title holds the module and its current version,
        // tv_content holds the upgrade status.
        adapter = new CommonAdapter<FirmDate.DataBean>(this, new ArrayList<>(), R.layout.item_loginlog) {
            @Override
            public void convert(ViewHolder holder, FirmDate.DataBean module, int position) {
                holder.setText(R.id.tv_title, "模块" + module.getType() + " 当前版本:" + module.getCurrentVersion());
                holder.setText(R.id.tv_content, hasNew(module) ? "可升级到:" + module.getVersion() : "已是最新版本");
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FirmDate.DataBean module = adapter.getItem(position);
            // Taps on modules that are already current do nothing, so no confirm is sent for them.
            if (!hasNew(module)) {
                return;
            }
            RetrofitManager.getInstance().otaUpdateConfirm(deviceId, module.getType()).enqueue(new LoadingCallback<CommonBean>(this) {
                @Override
                public void onSuccess(CommonBean result) {
                    UIUtils.showToast("开始升级");
                    // Checks again after the confirm, so the list shows what the server reports
                    // once the upgrade has been requested.
                    check();
                }
            });
        });
    }

    private static boolean hasNew(FirmDate.DataBean module) {
        // Any offered version that differs from the current one counts, not only a higher one.
        // Current 1.2.0 with offered 1.1.0 is still shown as upgradable, while a null offered
        // version never is.
        return module.getVersion() != null && !module.getVersion().equals(module.getCurrentVersion());
    }

    @Override
    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceId");
        check();
    }

    private void check() {
        RetrofitManager.getInstance().otaCheck(deviceId).enqueue(new LoadingCallback<FirmDate>(this) {
            @Override
            public void onSuccess(FirmDate firmDate) {
                // The list always shows the latest check result.
                adapter.reloadListView(firmDate.getData(), true);
            }
        });
    }
}
