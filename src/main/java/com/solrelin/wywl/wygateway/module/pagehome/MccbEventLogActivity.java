package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 断路器事件记录界面，带 category、devno 打开。
 */
public class MccbEventLogActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mccbeventlog;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
