/*
 * Message centre with two swipeable tabs, one for the notification list and one for the log list.
 * initView fills tabTitles and registers the click listeners. setTabListener, called from
 * initData, uses those titles for both the pager adapter and the tab entries, so the titles must
 * already be set. Tapping a tab moves the pager, and swiping a page moves the tab indicator, which
 * keeps the two in step. Passing an extra "type" of 1 opens the log tab; the back button finishes
 * the screen and the settings icon opens MessageSendSetActivity.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonFragmentPagerAdapter;
import com.solrelin.wywl.wygateway.bean.TabEntity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessaAlarmActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View {
    @BindView(R.id.rbt_back)
    RadioButton rbtBack;
    @BindView(R.id.smart_tablayout)
    CommonTabLayout tablayout;
    @BindView(R.id.vp_viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    private CommonFragmentPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private AlarmItemFragment smartScenesFragment;
    private AlarmLogItemFragment smartLinkFragment;
    private NotifyItemFragment notifyItemFragment;
    private LogItemFragment logItemFragment;
    /**
     * Fixed at two entries: index 0 is the notification title and index 1 is the log title, in the
     * same order as the fragments list.
     */
    private String[] tabTitles = new String[2];
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Starting tab chosen by the Intent; only 1 changes the default first tab.
     */
    private int TYPE;

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.rbt_back:
                //返回
                finish();
                break;
            case R.id.iv_set:
                //消息推送设置
                UIUtils.startActivity(MessageSendSetActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_messagealarm;
    }


    @Override
    protected void initView() {
        tabTitles[0] = UIUtils.getString(this, R.string.string_tell);
        tabTitles[1] = UIUtils.getString(this, R.string.string_log);
        // Routes taps on the back button and the settings icon to onViewClick.
        ViewUtils.setOnClickListeners(this, rbtBack, ivSet);
    }

    @Override
    protected void initData() {

        TYPE = getIntent().getIntExtra("type", 0);
        setTabListener();
        // Any value other than 1, including the default 0 when the extra is absent, leaves the
        // first tab selected.
        if (TYPE == 1) {
            tablayout.setCurrentTab(1);
            viewpager.setCurrentItem(1);
        }
    }

    private void setTabListener() {
        fragments.clear();
        notifyItemFragment = new NotifyItemFragment();
        logItemFragment = new LogItemFragment();

        // The order here sets page order and must match tabTitles: the notification page comes
        // first and the log page second.
        fragments.add(notifyItemFragment);
        fragments.add(logItemFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewpager.setAdapter(adapter);
        // Adds one tab entry per title, so the tab count equals tabTitles.length, which is two.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i]));
        }
        tablayout.setTabData(mTabEntities);
        // The indicator width is given in dip and converted to pixels for the device.
        tablayout.setIndicatorWidth(UIUtils.dip2px(11));
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager to the tapped tab; reselecting the current tab does nothing.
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
                // Moves the tab indicator to match a page reached by swiping.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int function, Object data) {

    }

    @Override
    public void onfailed(int function, String msg) {

    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }
}
