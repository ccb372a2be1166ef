package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外热水器 (IRWATER) 的控制界面。
 */
public class HeaterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heater;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
