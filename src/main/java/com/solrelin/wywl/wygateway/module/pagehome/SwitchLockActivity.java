/*
 * Provides the lock layout and the 门锁 title; the screen's behaviour otherwise comes from
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 门锁 (ZIDL) 的界面。
 */
public class SwitchLockActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchlock;
    }

    @Override
    protected String getTitleText() {
        return "门锁";
    }
}
