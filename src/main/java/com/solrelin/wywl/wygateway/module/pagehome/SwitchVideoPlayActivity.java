package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 摄像头 (CAM) 的界面。
 */
public class SwitchVideoPlayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchvideoplay;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
