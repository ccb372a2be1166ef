package com.solrelin.wywl.wygateway.module.fragment;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * 主界面的“智能”tab。
 */
public class SmartFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smart;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
