/*
 * Picks the MPAD panel layout and the title 面板, the same title the PAD and ZELP panel screens use;
 * the rest is inherited.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * MPAD 面板的界面。
 */
public class SwitchMPADNewActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchmpadnew;
    }

    @Override
    protected String getTitleText() {
        return "面板";
    }
}
