/*
 * Supplies the smart-light layout and the 智能灯 title; BaseAbilityActivity provides all remaining
 * behaviour.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 智能灯 (ZIL) 的控制界面。
 */
public class SwitchSmartLightActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchsmartlight;
    }

    @Override
    protected String getTitleText() {
        return "智能灯";
    }
}
