/*
 * Shows the alarm log as two pages of SecurityAlarmLogItemFragment in a ViewPager under a two-tab
 * bar, with the first page for alarms and the second for faults. TYPE follows the visible page,
 * because both the tab listener and the page listener write it. The title bar's right image clears
 * unread entries: it asks the current page for getMaxId, shows a toast when that returns -1, and
 * otherwise asks for confirmation. On confirmation it sends setmarkread(0, id) through the
 * presenter and calls refreshMarkread on that page at once, and the success toast appears later in
 * onSuccess.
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
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.presenter.SecurityCenterPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.List;

//报警记录
public class AlarmLogActivity extends BaseMVPActivity<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {
    private SecurityAlarmLogItemFragment smartScenesFragment, smartLinkFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[2];
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonFragmentPagerAdapter adapter;

    @BindView(R.id.smart_tablayout)
    CommonTabLayout tablayout;
    @BindView(R.id.vp_viewpager)
    ViewPager viewpager;
    /**
     * Index of the current page, 0 or 1; it starts from the "index" extra and decides which
     * fragment onViewClick uses.
     */
    private int TYPE;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private SignDialog signDialog;

    private void setTabListener() {
        fragments.clear();
        // Both pages use the same fragment class and differ only in their "data" argument, 0 or 1.
        smartScenesFragment = new SecurityAlarmLogItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", 0);
        smartScenesFragment.setArguments(bundle);
        smartLinkFragment = new SecurityAlarmLogItemFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("data", 1);
        smartLinkFragment.setArguments(bundle1);
        fragments.add(smartScenesFragment);
        fragments.add(smartLinkFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(adapter);
        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i]));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setIndicatorWidth(UIUtils.dip2px(11));
        //viewpage切换
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
                // TYPE is set in both listeners, so it is correct whether the page changed by a
                // tap or by a swipe.
                TYPE = position;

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
                tablayout.setCurrentTab(position);
                TYPE = position;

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
        if (view.getId() == R.id.title_image_right) {
            // TYPE 0 reads the first page's highest id; any other value reads the second page's.
            int id = (TYPE == 0 ? smartScenesFragment.getMaxId() : smartLinkFragment.getMaxId());
            // -1 from getMaxId means the page has nothing to clear, so only a toast is shown and
            // no request is sent.
            if (id == -1) {
                UIUtils.showToast("暂无数据");
            } else {
                signDialog = new SignDialog.Builder(this)
                        .setTitleText(UIUtils.getString(AlarmLogActivity.this, R.string.string_alarm))
                        .setContentText("确定清除所有未读吗？")
                        .setLeftOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog; nothing is sent.
                                signDialog.dismiss();
                            }
                        })
                        .setRightOnClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                signDialog.dismiss();
                                // The page is refreshed right after the request is sent, without
                                // waiting for the reply; a failure shows only the onfailed toast.
                                myPresenter.setmarkread(0, id);
                                if (TYPE == 0) {
                                    smartScenesFragment.refreshMarkread();
                                } else {
                                    smartLinkFragment.refreshMarkread();
                                }

                            }
                        }).create();
                signDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {


    }

    @Override
    protected void initData() {
        // Defaults to 0, so the alarm page opens when the extra is missing.
        TYPE = getIntent().getIntExtra("index", 0);
        setTabListener();
        // setTabListener must run first so that the tab data and the adapter exist before a
        // position is chosen.
        tablayout.setCurrentTab(TYPE);
        viewpager.setCurrentItem(TYPE);
    }

    @Override
    public SecurityCenterPresenter initPresenter() {
        return new SecurityCenterPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("告警记录");
        // The right image is shown only on this screen and works as the clear-unread button
        // handled in onViewClick.
        titleBar.titleImageRight.setImageResource(R.mipmap.clean_alldata);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        tabTitles[0] = "报警";
        tabTitles[1] = "故障";

        ViewUtils.setOnClickListeners(this);
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {

        switch (requestCode) {
            // Only the setmarkread reply gives feedback; any other code does nothing.
            case HttpConstants.CODE_SETMARKREAD:
                UIUtils.showToast("已清除");
                break;

        }
    }

    @Override
    public void onfailed(int requestCode, String errMsg) {
        // Any failed request shows the server's message as a toast.
        UIUtils.showToast(errMsg);
    }

    @Override
    public void showLoading() {
    }
}
