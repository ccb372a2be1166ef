package com.solrelin.wywl.wygateway.module.pagestatistic;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.module.fragment.StatisticFragment;
import com.solrelin.wywl.wygateway.module.fragment.StatisticWebViewFragment;

/**
 * 电能统计：the screen the mine page opens, showing StatisticFragment (day, week and month pages), or
 * with extra "web" true StatisticWebViewFragment (the app's #/electric page).
 */
public class StatisticActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistic;
    }

    @Override
    protected void initView() {
        boolean web = getIntent().getBooleanExtra("web", false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, web ? new StatisticWebViewFragment() : new StatisticFragment()).commit();
    }

    @Override
    protected void initData() {
    }
}
