package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 红外单反相机 (IRSLR) 的控制界面。
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
