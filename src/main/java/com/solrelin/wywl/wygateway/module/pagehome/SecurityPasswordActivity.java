package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 电箱 (EIBOX) 安全密码参数界面，带 data 打开，结果以 devParams 返回。
 */
public class SecurityPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_securitypassword;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
