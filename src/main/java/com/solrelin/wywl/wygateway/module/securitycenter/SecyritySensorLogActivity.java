/*
 * Shows the home's security sensors as one swipeable page per sensor group, with a tab strip above
 * the pager. initData reads the starting tab index from the intent and asks the presenter for the
 * sensor devices of HomePageFragment.HOOMID. The reply arrives in onSuccess, which hands it to
 * setTabListener. That method builds one SensorItemFragment per group, each carrying that group's
 * device list as JSON. Tab clicks and page swipes are wired to follow each other, and failures are
 * shown as a toast.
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
import com.solrelin.wywl.wygateway.bean.TabEntity;
import com.solrelin.wywl.wygateway.bean.securitysensor.SensorBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.presenter.SecurityCenterPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SecyritySensorLogActivity extends BaseMVPActivity<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {
    @BindView(R.id.smart_tablayout)
    CommonTabLayout tablayout;
    @BindView(R.id.vp_viewpager)
    ViewPager viewpager;

    
    /**
     * Tab and page index to open first, taken from the "index" intent extra (default 0). It is
     * applied only once the sensor data has arrived.
     */
    private int TYPE;
    private CommonFragmentPagerAdapter adapter;
    /**
     * Page fragments and tab entries are built together and stay index-aligned. setTabListener
     * appends to both lists rather than replacing them, so each call adds to what earlier calls
     * left.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Group i becomes title strs[i], tab i and page i. Its device list is serialized into the
     * "data" argument, which SensorItemFragment.initView parses back. For example, three groups
     * give three tabs and three pages.
     */
    private void setTabListener(SensorBean datas) {
        int length = datas.getData().size();
        String[] strs = new String[length];
        for (int i = 0; i < datas.getData().size(); i++) {
            strs[i] = datas.getData().get(i).getGroupName();
            SensorItemFragment fragment = new SensorItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", JsonUtils.parseBeantojson(datas.getData().get(i).getDeviceList()));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, strs);
        viewpager.setAdapter(adapter);

        for (int i = 0; i < length; i++) {
            mTabEntities.add(new TabEntity(strs[i]));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setIndicatorWidth(UIUtils.dip2px(11));
        // Both views are set to TYPE directly here; the listeners that keep them in step are
        // attached below, after this.
        tablayout.setCurrentTab(TYPE);
        viewpager.setCurrentItem(TYPE);

        //点击tab切换页面
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab position equals a page index because both come from the same loop over the
                // groups.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //滑动页面同步tab
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_safecenter_sensor;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.rbt_back:
                finish();
                break;

        }
    }


    @Override
    protected void initData() {
        // TYPE is read before the request is sent, so it is ready when the reply reaches
        // setTabListener.
        TYPE = getIntent().getIntExtra("index", 0);
        myPresenter.sensordevice(HomePageFragment.HOOMID);
    }

    @Override
    public SecurityCenterPresenter initPresenter() {
        return new SecurityCenterPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("安防传感");
        ViewUtils.setOnClickListeners(this);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int requestType, Object data) {
        switch (requestType) {
            // Only the sensor-device reply is handled; other request types fall through and are
            // ignored.
            case HttpConstants.CODE_SENSORDEVICE:
                SensorBean bean = (SensorBean) data;
                setTabListener(bean);
                break;
        }
    }

    @Override
    public void onfailed(int errorCode, String message) {
        UIUtils.showToast(message);
    }

}
