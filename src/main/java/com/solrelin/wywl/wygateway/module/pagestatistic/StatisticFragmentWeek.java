/*
 * Week page: the day page's chart and total, requested per week and labelled by weekday name.
 */
package com.solrelin.wywl.wygateway.module.pagestatistic;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;

/**
 * 电能统计的“周”页：本周周一到周日每天的用电量。
 */
public class StatisticFragmentWeek extends StatisticFragmentDay {

    private static final int[] DAYS = {R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat, R.string.Sun};

    @Override
    protected void loadPower(String date) {
        myPresenter.statisticsWeekPower(HomePageFragment.HOOMID, date);
    }

    @Override
    protected String label(int index) {
        // Index 0 is Mon and index 6 is Sun; the modulo wraps an index of 7 back to Mon.
        return getString(DAYS[index % DAYS.length]);
    }
}
