package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * IN4 报警历史界面，带 category、devno、alarm 打开。
 */
public class In4HistoryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in4history;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
