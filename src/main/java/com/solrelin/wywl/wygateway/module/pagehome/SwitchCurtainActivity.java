/*
 * Supplies the curtain layout and the 窗帘 title to BaseAbilityActivity, which does the rest of the
 * work.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 窗帘的控制界面。
 */
public class SwitchCurtainActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchcurtain;
    }

    @Override
    protected String getTitleText() {
        return "窗帘";
    }
}
