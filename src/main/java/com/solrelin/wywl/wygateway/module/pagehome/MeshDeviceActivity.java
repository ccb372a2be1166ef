package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 蓝牙 Mesh 设备 (BS5、BRCB1、GBGS3) 的界面。
 */
public class MeshDeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meshdevice;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
