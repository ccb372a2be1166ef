package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 空气质量检测仪 (AQD) 的界面。
 */
public class AqdActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqd;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
