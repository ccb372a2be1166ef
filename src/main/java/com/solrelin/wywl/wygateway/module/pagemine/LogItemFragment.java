package com.solrelin.wywl.wygateway.module.pagemine;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * 消息中心的“日志”tab。
 */
public class LogItemFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_logitem;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
