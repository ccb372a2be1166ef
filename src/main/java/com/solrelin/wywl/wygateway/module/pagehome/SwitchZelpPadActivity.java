/*
 * Picks the ZELP panel layout and the shared 面板 title, leaving all other screen logic to
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * ZELP 面板的界面。
 */
public class SwitchZelpPadActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchzelppad;
    }

    @Override
    protected String getTitleText() {
        return "面板";
    }
}
