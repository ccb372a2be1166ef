package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 彩灯 (RGB、DMXRGB、RGBW) 的控制界面。
 */
public class SwitchRGBActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchrgb;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
