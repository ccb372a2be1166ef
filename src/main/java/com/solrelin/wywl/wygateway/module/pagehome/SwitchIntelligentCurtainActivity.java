package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 智能窗帘 (WP8) 的控制界面。
 */
public class SwitchIntelligentCurtainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchintelligentcurtain;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
