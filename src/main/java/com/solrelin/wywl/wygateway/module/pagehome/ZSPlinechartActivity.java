/*
 * Parses the intent's "data" JSON and shows the device over three period tabs. initData builds a
 * DeviceObject stamped with the outer bean's devno and category, serializes it once, and hands
 * that string to every page with the page index. The TabLayout takes its titles from the adapter
 * and stays in step with the pager.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

/**
 * 传感器 (ZSP、ZSS 等) 的曲线界面，带 data、category、devno 打开：今日、本周、本月三页，每页一个
 * ZspItemFragment（参数 fragment 0/1/2 和设备状态 device）。三页都留在内存中，切换不重建。
 */
public class ZSPlinechartActivity extends BaseActivity {
    /**
     * Tab titles in page order: index 0 today, 1 week, 2 month. The array's length also sets the
     * page count and the offscreen limit, so adding an entry adds a page.
     */
    private static final String[] PERIODS = {"今日", "本周", "本月"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zsplinechart;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        DeviceDateBean databean = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        titleBar.titleMiddle.setText(databean.getDevName());
        // A missing device object is replaced by an empty one so devno and category can still be
        // set on it.
        DeviceObject device = databean.getDeviceObject() != null ? databean.getDeviceObject() : new DeviceObject();
        // devno and category from the outer bean overwrite any values already inside the device
        // object.
        device.setDevno(databean.getDevNo());
        device.setCategory(databean.getCategory());
        // Serialized once and captured by the adapter, so every page receives identical device
        // JSON.
        String deviceJson = JsonUtils.parseBeantojson(device);
        ViewPager pager = findViewById(R.id.vp_periods);
        // A limit of length − 1 = 2 keeps both neighbours of any page alive, so with three pages
        // none is destroyed while swiping.
        pager.setOffscreenPageLimit(PERIODS.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("fragment", position);
                args.putString("device", deviceJson);
                ZspItemFragment page = new ZspItemFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return PERIODS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PERIODS[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_periods)).setupWithViewPager(pager);
    }
}
