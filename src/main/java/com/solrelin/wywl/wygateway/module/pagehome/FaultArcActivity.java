/*
 * Supplies only a layout and a title; everything else comes from BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 故障电弧探测器 (FAD、FDD) 的界面。
 */
public class FaultArcActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faultarc;
    }

    @Override
    protected String getTitleText() {
        return "故障电弧探测器";
    }
}
