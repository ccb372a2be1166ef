package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 智能灯 (ZIL) 的控制界面。
 */
public class SwitchSmartLightActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchsmartlight;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
