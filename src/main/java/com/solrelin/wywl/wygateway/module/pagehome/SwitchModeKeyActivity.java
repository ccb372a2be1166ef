package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 涂鸦无线开关 (TU_wxkg) 的界面。
 */
public class SwitchModeKeyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchmodekey;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
