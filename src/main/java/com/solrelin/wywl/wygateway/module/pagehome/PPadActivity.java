/*
 * Supplies only the layout and the title 面板; everything else is inherited from
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * XPAD、EIBOX 面板的界面。
 */
public class PPadActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppad;
    }

    @Override
    protected String getTitleText() {
        return "面板";
    }
}
