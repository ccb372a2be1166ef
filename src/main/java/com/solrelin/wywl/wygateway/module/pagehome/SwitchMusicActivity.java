package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 背景音乐 (MP) 的控制界面。
 */
public class SwitchMusicActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchmusic;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
