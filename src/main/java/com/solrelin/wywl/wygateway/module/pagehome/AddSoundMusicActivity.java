package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 二维码配网流程，带 datastep、pair 打开。
 */
public class AddSoundMusicActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addsoundmusic;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
