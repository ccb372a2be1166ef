package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外 DVD (IRDVD) 的控制界面。
 */
public class DVDActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dvd;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
