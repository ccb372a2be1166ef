/*
 * Supplies only the layout and the title 温湿度传感器; everything else is inherited from
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 温湿度传感器 (THS) 的界面。
 */
public class RSTemActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rstem;
    }

    @Override
    protected String getTitleText() {
        return "温湿度传感器";
    }
}
