/*
 * Shows the moulded-case breaker on BaseAbilityActivity, supplying only its layout and title.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 塑壳断路器 (MB1M3) 的界面。
 */
public class MCCBActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mccb;
    }

    @Override
    protected String getTitleText() {
        return "塑壳断路器";
    }
}
