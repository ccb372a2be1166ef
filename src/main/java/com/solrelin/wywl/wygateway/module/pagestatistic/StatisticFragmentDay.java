package com.solrelin.wywl.wygateway.module.pagestatistic;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;

/**
 * 电能统计的“日”页。
 */
public class StatisticFragmentDay extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistic_day;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
