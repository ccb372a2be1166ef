/*
 * Adds a tab for each reading to the history screen and hides the count text. The three arrays are
 * indexed by the selected tab, so eventtype() and valueText() read the current tab, and selecting
 * a tab calls load() again. Only a result with code 46 reaches the list.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.TemHistoryBean;

/**
 * 空气读数历史界面，带 category、devno 打开：温度、甲醛、CO2、TVOC 各一页，按天列出记录。
 */
public class AqdHistoryActivity extends In4HistoryActivity {
    /**
     * All three arrays must stay the same length and order, because one tab index reads all of
     * them.
     */
    private static final String[] ABILITIES = {"temperature", "CH20", "CO2", "TVOC"};
    private static final String[] NAMES = {"温度", "甲醛", "CO2", "TVOC"};
    private static final String[] UNITS = {"°C", "ug/m³", "ppm", "ug/m³"};
    private TabLayout tabs;

    @Override
    protected void initView() {
        super.initView();
        tvCount.setVisibility(View.GONE);
        tabs = findViewById(R.id.tl_ability);
        tabs.setVisibility(View.VISIBLE);
        for (String name : NAMES) {
            tabs.addTab(tabs.newTab().setText(name));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                load();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected String eventtype() {
        return ABILITIES[tabs.getSelectedTabPosition()];
    }

    /** Temperature is recorded in hundredths of a degree, as the device reports it. */
    @Override
    protected String valueText(String value) {
        int tab = tabs.getSelectedTabPosition();
        // Example: on the temperature tab a stored "2350" is shown as 23.5°C. Other tabs append
        // their unit to the raw string, so "600" on the CO2 tab reads 600ppm.
        return (tab == 0 ? Integer.parseInt(value) / 100f + "" : value) + UNITS[tab];
    }

    @Override
    public void onSuccess(int code, Object results) {
        // Results with any other code are ignored here; the data of code 46 is handed to the
        // adapter's reloadListView.
        if (code == 46) {
            adapter.reloadListView(((TemHistoryBean) results).getData(), true);
        }
    }
}
