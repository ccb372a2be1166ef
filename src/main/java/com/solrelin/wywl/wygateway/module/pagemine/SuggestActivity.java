package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 关于我们页的意见反馈。
 */
public class SuggestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("意见反馈");
    }

    @Override
    protected void initData() {
    }
}
