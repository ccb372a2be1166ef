package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 新风 (NAIR) 的控制界面。
 */
public class NewAirFlyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newairfly;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
