package com.solrelin.wywl.wygateway.module.voicepage;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 语音控制界面，由主界面的语音按钮打开。
 */
public class VoiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
