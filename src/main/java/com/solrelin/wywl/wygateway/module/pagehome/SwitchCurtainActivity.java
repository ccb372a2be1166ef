package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 窗帘的控制界面。
 */
public class SwitchCurtainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchcurtain;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
