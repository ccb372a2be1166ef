package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 涂鸦设备固件信息界面，带 deviceId 打开。
 */
public class FirmDateActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmdate;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
