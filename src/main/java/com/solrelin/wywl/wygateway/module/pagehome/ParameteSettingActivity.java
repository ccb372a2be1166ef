package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * E1/MCB 参数设置界面，带 data 打开，结果以 devParams 返回。
 */
public class ParameteSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parametesetting;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
