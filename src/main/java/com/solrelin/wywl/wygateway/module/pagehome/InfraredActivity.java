package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外转发器 (IR) 的界面。
 */
public class InfraredActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
