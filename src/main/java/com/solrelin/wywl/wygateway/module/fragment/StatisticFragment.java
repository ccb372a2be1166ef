/*
 * Shows statistics on three pages (day, week and month) in a ViewPager kept in step with a
 * CommonTabLayout, plus a button that opens EleEnergySetActivity. initView wires the listeners:
 * selecting a tab moves the pager, and swiping the pager selects the tab. initData copies saved
 * home and owner ids into HomePageFragment's static fields, then builds the titles, child
 * fragments, adapter and tab entries. Each of these uses the same index, so title i, fragment i
 * and tab i describe one page.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonFragmentPagerAdapter;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.TabEntity;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.electricstorage.EleEnergySetActivity;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentDay;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentMonth;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentWeek;
import com.solrelin.wywl.wygateway.utils.StatusBarColorUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StatisticFragment extends BaseFragment {

    @BindView(R.id.smart_tablayout)
    CommonTabLayout tablayout;
    @BindView(R.id.vp_viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_setprice)
    ImageView ivSetprice;
    @BindView(R.id.rt_title)
    RelativeLayout RtTitle;

    /**
     * Child pages in tab order. onHiddenChanged forwards visibility changes to each of them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Fixed at three entries. initData fills indices 0 to 2 before the adapter and tabs are built
     * from it.
     */
    private String[] tabTitles = new String[3];

    private CommonFragmentPagerAdapter adapter;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistic_content;
    }


    @Override
    protected void initView() {
        super.initView();

        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab index equals page index because fragments and tabTitles share one order.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step when the user swipes between pages.
                tablayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        ivSetprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.startActivity(EleEnergySetActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

        int homeid = SPutils.getInt("homeid2");
        // Stored in HomePageFragment's static fields, so code that reads HOOMID and OWNERID sees
        // the values loaded here.
        HomePageFragment.HOOMID=homeid;
        int ownerid = SPutils.getInt("ownerid ");
        HomePageFragment.OWNERID=ownerid;

        tabTitles[0] = UIUtils.getString(getActivity(), R.string.day);
        tabTitles[1] = UIUtils.getString(getActivity(), R.string.week);
        tabTitles[2] = UIUtils.getString(getActivity(), R.string.month);


        RtTitle.setPadding(0, StatusBarColorUtils.getStatusHeight(getContext()), 0, 0);

        fragments.add(new StatisticFragmentDay());
        fragments.add(new StatisticFragmentWeek());
        fragments.add(new StatisticFragmentMonth());


        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(adapter);


        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i]));
        }

        tablayout.setTabData(mTabEntities);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so all
        // pages stay created once loaded.
        viewpager.setOffscreenPageLimit(3);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!isAdded()){
            return;
        }

        // Only a change to shown is passed down, and each child then gets onHiddenChanged(false).
        // Hiding is not forwarded.
        if (!hidden) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onHiddenChanged(hidden);
            }
        }
    }
}
