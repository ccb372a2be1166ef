/*
 * Provides the socket layout and the 插座 title to BaseAbilityActivity; nothing else is overridden
 * here.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 插座 (ZIP) 的控制界面。
 */
public class SwitchSocketActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchsocket;
    }

    @Override
    protected String getTitleText() {
        return "插座";
    }
}
