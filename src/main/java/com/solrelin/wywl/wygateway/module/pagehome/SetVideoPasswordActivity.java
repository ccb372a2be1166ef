package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 摄像头开启直播前设置视频密码，带 devNo 打开，结果以 openLive 返回。
 */
public class SetVideoPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setvideopassword;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
