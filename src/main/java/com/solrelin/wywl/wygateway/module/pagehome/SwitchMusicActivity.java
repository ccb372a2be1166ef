/*
 * Sets the background-music layout and the 背景音乐 title on top of BaseAbilityActivity, which handles
 * everything else.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;

/**
 * 背景音乐 (MP) 的控制界面。
 */
public class SwitchMusicActivity extends BaseAbilityActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchmusic;
    }

    @Override
    protected String getTitleText() {
        return "背景音乐";
    }
}
