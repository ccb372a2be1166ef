/*
 * Supplies only the layout and the title 新风; everything else is inherited from
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 新风 (NAIR) 的控制界面。
 */
public class NewAirFlyActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newairfly;
    }

    @Override
    protected String getTitleText() {
        return "新风";
    }
}
