/*
 * A BaseAbilityActivity that supplies only its own layout and the 面板开关 title; its rows, controls
 * and state handling all come from the base class.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * APAD2B 面板的开关界面。
 */
public class ApadOnOffActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apadonoff;
    }

    @Override
    protected String getTitleText() {
        return "面板开关";
    }
}
