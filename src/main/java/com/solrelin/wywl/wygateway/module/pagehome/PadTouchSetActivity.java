package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * SPAD 按键设置界面，带 devParams、position 打开。
 */
public class PadTouchSetActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_padtouchset;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
