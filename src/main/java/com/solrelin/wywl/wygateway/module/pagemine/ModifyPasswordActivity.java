package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 修改登录密码。
 */
public class ModifyPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifypassword;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("修改密码");
    }

    @Override
    protected void initData() {
    }
}
