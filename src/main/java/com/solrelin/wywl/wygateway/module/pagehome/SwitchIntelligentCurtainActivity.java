/*
 * Hands BaseAbilityActivity the intelligent-curtain layout and the 智能窗帘 title, the same title as
 * SwitchW8IntelligentCurtainActivity but with its own layout.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 智能窗帘 (WP8) 的控制界面。
 */
public class SwitchIntelligentCurtainActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchintelligentcurtain;
    }

    @Override
    protected String getTitleText() {
        return "智能窗帘";
    }
}
