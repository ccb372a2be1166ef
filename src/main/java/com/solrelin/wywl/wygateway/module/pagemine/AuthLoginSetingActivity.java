package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 第三方账号授权登录设置。
 */
public class AuthLoginSetingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authloginseting;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("授权登录");
    }

    @Override
    protected void initData() {
    }
}
