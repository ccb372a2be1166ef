package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * APAD2B 面板的开关界面。
 */
public class ApadOnOffActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apadonoff;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
