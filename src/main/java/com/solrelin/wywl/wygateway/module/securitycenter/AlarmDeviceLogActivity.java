/*
 * Shows the alarm-device log as two pages of SecurityAlarmDeviceLogItemFragment in a ViewPager
 * under a two-tab CommonTabLayout. initView fills the two tab titles; initData then reads the
 * starting index, builds the pages and tabs in setTabListener, and moves both widgets to that
 * index. Each page gets a "data" argument equal to its position, so page 0 is the alarm list and
 * page 1 the fault list. Tab taps and page swipes are mirrored both ways, so the tab bar and the
 * pager always show the same index.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonFragmentPagerAdapter;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.TabEntity;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDeviceLogActivity extends BaseActivity {
    private SecurityAlarmDeviceLogItemFragment smartScenesFragment, smartLinkFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Fixed at two entries, filled in initView; the pager adapter and the tab entities both read
     * it, so it must be filled before setTabListener runs.
     */
    private String[] tabTitles = new String[2];
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonFragmentPagerAdapter adapter;

    @BindView(R.id.smart_tablayout)
    CommonTabLayout tablayout;
    @BindView(R.id.vp_viewpager)
    ViewPager viewpager;
    private int TYPE;

    /**
     * Creates both pages, attaches the adapter and tab data, and links the two widgets; initData
     * calls it once before choosing the starting tab.
     */
    private void setTabListener() {
        fragments.clear();
        smartScenesFragment = new SecurityAlarmDeviceLogItemFragment();
        Bundle bundle = new Bundle();
        // Position 0 goes to the first fragment and position 1 to the second, so a page's argument
        // matches its tab index.
        bundle.putInt("data", 0);
        smartScenesFragment.setArguments(bundle);
        smartLinkFragment = new SecurityAlarmDeviceLogItemFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("data", 1);
        smartLinkFragment.setArguments(bundle1);
        fragments.add(smartScenesFragment);
        fragments.add(smartLinkFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(adapter);
        // Tab entities are added in the same order as the fragments, so tab i always opens page i.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i]));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setIndicatorWidth(UIUtils.dip2px(11));
        //viewpage切换
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap moves the pager; the pager's onPageSelected then calls setCurrentTab with
                // the same index, which keeps both in step.
                viewpager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab indicator to the page that is now shown.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safecenter_alarm;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // The back button in the title bar closes the screen; other clicks go only to the base
        // class.
        if (view.getId() == R.id.rbt_back) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Callers pass "index" 0 or 1 to open the alarm or fault page; without it the first page
        // opens.
        TYPE = getIntent().getIntExtra("index", 0);
        setTabListener();
        // Both widgets are set because the tab bar and pager hold separate positions;
        // setTabListener must run first so that tab data and adapter exist.
        tablayout.setCurrentTab(TYPE);
        viewpager.setCurrentItem(TYPE);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("告警设备");
        tabTitles[0] = "报警";
        tabTitles[1] = "故障";


        ViewUtils.setOnClickListeners(this);
    }

}
