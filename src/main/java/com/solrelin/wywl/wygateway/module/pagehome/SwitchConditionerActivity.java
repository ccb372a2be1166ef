/*
 * Gives BaseAbilityActivity the air-conditioner layout and the title 空调; every other behaviour is
 * inherited from that base class.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 空调 (ACC、GAC) 的控制界面。
 */
public class SwitchConditionerActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchconditioner;
    }

    @Override
    protected String getTitleText() {
        return "空调";
    }
}
