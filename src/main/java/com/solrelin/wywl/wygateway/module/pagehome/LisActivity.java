package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * LIS 设备的界面。
 */
public class LisActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lis;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
