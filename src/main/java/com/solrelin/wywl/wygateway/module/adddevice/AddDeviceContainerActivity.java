/*
 * Hosts the device-adding flow. initData sets the nav_fragment controller's graph with the intent
 * extras as start arguments, so the first page receives them.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import androidx.navigation.Navigation;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 蓝牙 + Wi-Fi 配网流程，带 datastep、pair 打开：nav_fragment 依次是扫描蓝牙网关、选择 Wi-Fi、添加进度，
 * 另有打开蓝牙和扫描失败两页。
 */
public class AddDeviceContainerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adddevicecontainer;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Navigation.findNavController(this, R.id.nav_fragment).setGraph(R.navigation.nav_fragment, getIntent().getExtras());
    }
}
