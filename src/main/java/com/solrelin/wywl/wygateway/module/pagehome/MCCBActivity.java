package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 塑壳断路器 (MB1M3) 的界面。
 */
public class MCCBActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mccb;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
