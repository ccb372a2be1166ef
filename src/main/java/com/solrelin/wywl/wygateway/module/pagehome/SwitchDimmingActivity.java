/*
 * Only chooses the dimming-light layout and the 调光灯 title; all control logic lives in
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 调光灯 (D6、D8、ZID、ZSLP) 的控制界面。
 */
public class SwitchDimmingActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchdimming;
    }

    @Override
    protected String getTitleText() {
        return "调光灯";
    }
}
