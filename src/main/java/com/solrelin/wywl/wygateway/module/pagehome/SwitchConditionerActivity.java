package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 空调 (ACC、GAC) 的控制界面。
 */
public class SwitchConditionerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchconditioner;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
