/*
 * Chooses the PAD panel layout with the shared 面板 title; all other behaviour comes from
 * BaseAbilityActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * PAD 面板的界面。
 */
public class SwitchPADNewActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchpadnew;
    }

    @Override
    protected String getTitleText() {
        return "面板";
    }
}
