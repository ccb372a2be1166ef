/*
 * Supplies only a layout and a title; everything else comes from BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 地暖 (FHT) 的控制界面。
 */
public class FloorHeatingActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floorheating;
    }

    @Override
    protected String getTitleText() {
        return "地暖";
    }
}
