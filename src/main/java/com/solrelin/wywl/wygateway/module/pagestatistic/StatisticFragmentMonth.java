/*
 * Month page: the day page's chart and total, requested per month and labelled by day of the
 * month.
 */
package com.solrelin.wywl.wygateway.module.pagestatistic;

import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

/**
 * 电能统计的“月”页：本月每天的用电量，日期从 1 起。
 */
public class StatisticFragmentMonth extends StatisticFragmentDay {

    @Override
    protected void loadPower(String date) {
        myPresenter.statisticsMonthPower(HomePageFragment.HOOMID, date);
    }

    @Override
    protected String label(int index) {
        // Index 0 shows 1, and index 30 shows 31.
        return String.valueOf(index + 1);
    }
}
