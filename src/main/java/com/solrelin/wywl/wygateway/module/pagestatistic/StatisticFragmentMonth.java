package com.solrelin.wywl.wygateway.module.pagestatistic;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * 电能统计的“月”页。
 */
public class StatisticFragmentMonth extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistic_month;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
