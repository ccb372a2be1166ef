package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外设备 (IRDV) 的控制界面。
 */
public class SwitchInfraredActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchinfrared;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
