package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备倒计时界面，由开关和插座界面带着 category、devno 打开。
 */
public class CountDownActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countdown;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
