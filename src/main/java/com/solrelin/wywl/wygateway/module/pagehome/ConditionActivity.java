package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外空调 (IRARC) 的控制界面。
 */
public class ConditionActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_condition;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
