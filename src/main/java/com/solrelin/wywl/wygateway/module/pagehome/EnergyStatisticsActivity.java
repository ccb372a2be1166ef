package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备电量统计界面，带 category、devno 打开。
 */
public class EnergyStatisticsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_energystatistics;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
