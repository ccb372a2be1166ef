package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 空气质量历史记录界面。
 */
public class AqdHistoryActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aqdhistory;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
