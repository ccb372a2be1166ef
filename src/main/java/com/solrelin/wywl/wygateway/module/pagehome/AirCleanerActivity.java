package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外空气净化器 (IRAIR) 的控制界面。
 */
public class AirCleanerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aircleaner;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
