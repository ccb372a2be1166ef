package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 调光灯 (D6、D8、ZID、ZSLP) 的控制界面。
 */
public class SwitchDimmingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchdimming;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
