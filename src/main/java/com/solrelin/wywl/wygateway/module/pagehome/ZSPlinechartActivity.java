package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 传感器 (ZSP、ZSS 等) 的曲线界面。
 */
public class ZSPlinechartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zsplinechart;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
