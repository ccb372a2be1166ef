/*
 * Provides its own W8 curtain layout with the same 智能窗帘 title as SwitchIntelligentCurtainActivity;
 * everything else is inherited.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 智能窗帘 (ZIC、W8) 的控制界面。
 */
public class SwitchW8IntelligentCurtainActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchw8intelligentcurtain;
    }

    @Override
    protected String getTitleText() {
        return "智能窗帘";
    }
}
