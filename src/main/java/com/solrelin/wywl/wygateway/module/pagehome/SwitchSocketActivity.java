package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 插座 (ZIP) 的控制界面。
 */
public class SwitchSocketActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchsocket;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
