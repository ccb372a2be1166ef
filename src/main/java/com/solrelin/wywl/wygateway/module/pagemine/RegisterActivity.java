package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 注册、绑定手机、忘记密码和验证码登录 (type 0 注册, 1 微信/2 微博绑定手机, 3 忘记密码, 4 验证码登录;
 * 绑定时 data 是第三方登录信息的 JSON)。
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
            case 2:
                titleBar.titleMiddle.setText("绑定手机");
                break;
            case 3:
                titleBar.titleMiddle.setText("忘记密码");
                break;
            case 4:
                titleBar.titleMiddle.setText("验证码登录");
                break;
            default:
                titleBar.titleMiddle.setText("注册");
                break;
        }
    }

    @Override
    protected void initData() {
    }
}
