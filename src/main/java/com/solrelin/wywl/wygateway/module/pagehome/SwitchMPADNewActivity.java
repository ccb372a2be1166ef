package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * MPAD 面板的界面。
 */
public class SwitchMPADNewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchmpadnew;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
