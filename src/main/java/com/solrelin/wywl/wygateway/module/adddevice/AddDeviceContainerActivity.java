package com.solrelin.wywl.wygateway.module.adddevice;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 蓝牙 + Wi-Fi 配网流程，带 datastep、pair 打开。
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
    }
}
