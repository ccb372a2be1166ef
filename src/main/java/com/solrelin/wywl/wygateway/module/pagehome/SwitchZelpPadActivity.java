package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * ZELP 面板的界面。
 */
public class SwitchZelpPadActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchzelppad;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
