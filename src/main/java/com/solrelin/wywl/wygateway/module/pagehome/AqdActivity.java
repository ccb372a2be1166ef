/*
 * A BaseAbilityActivity that supplies only its own layout and the 空气质量检测仪 title; its ability rows
 * and online state come from the base class.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 空气质量检测仪 (AQD) 的界面。
 */
public class AqdActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqd;
    }

    @Override
    protected String getTitleText() {
        return "空气质量检测仪";
    }
}
