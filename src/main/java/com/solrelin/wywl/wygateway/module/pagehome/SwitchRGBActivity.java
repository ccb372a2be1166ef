/*
 * Gives BaseAbilityActivity the colour-light layout and the 彩灯 title, and overrides nothing else.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 彩灯 (RGB、DMXRGB、RGBW) 的控制界面。
 */
public class SwitchRGBActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchrgb;
    }

    @Override
    protected String getTitleText() {
        return "彩灯";
    }
}
