/*
 * Shows a LIS device on BaseAbilityActivity, supplying only its layout and a title meaning
 * "switch".
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * LIS 设备的界面。
 */
public class LisActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lis;
    }

    @Override
    protected String getTitleText() {
        return "开关";
    }
}
