/*
 * Supplies the wireless-switch layout and the 无线开关 title, leaving every other part of the screen
 * to BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 涂鸦无线开关 (TU_wxkg) 的界面。
 */
public class SwitchModeKeyActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchmodekey;
    }

    @Override
    protected String getTitleText() {
        return "无线开关";
    }
}
