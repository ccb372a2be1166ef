/*
 * Shows a fixed help screen: the activity_unlinehelp layout under the title 离线帮助. It reads no
 * intent extras and loads nothing.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

/**
 * 设备离线帮助界面，无 extra：离线时逐条检查的步骤。
 */
public class UnlinehelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlinehelp;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("离线帮助");
    }

    @Override
    protected void initData() {
    }
}
