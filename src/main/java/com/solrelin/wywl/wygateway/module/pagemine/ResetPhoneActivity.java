package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 更换绑定的手机号 (extra phone 是当前手机号)。
 */
public class ResetPhoneActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetphone;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("修改手机号");
    }

    @Override
    protected void initData() {
    }
}
