package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * PAD 面板的界面。
 */
public class SwitchPADNewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchpadnew;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
