package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 地暖 (FHT) 的控制界面。
 */
public class FloorHeatingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floorheating;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
