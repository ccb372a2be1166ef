package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 门锁密码设置界面，带 devNo、id、homeId 打开。
 */
public class SetLockPasswordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setlockpassword;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
