package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备定时界面，由开关和插座界面带着 category、devno、stategateway 打开。
 */
public class TimingActicity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
