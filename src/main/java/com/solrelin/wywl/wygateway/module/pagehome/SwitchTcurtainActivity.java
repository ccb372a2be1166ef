/*
 * Uses its own tcurtain layout but the same 窗帘 title as SwitchCurtainActivity; the rest comes from
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 窗帘 (ZIW) 的控制界面。
 */
public class SwitchTcurtainActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchtcurtain;
    }

    @Override
    protected String getTitleText() {
        return "窗帘";
    }
}
