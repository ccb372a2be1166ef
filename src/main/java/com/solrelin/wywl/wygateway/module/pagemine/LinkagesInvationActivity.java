package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 消息中心里的自动化通知。
 */
public class LinkagesInvationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_linkagesinvation;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("自动化");
    }

    @Override
    protected void initData() {
    }
}
