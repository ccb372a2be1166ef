package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 温湿度传感器 (THS) 的界面。
 */
public class RSTemActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rstem;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
