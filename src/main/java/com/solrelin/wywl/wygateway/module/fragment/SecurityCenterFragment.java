/*
 * Shows a home's security summary and fills it from one statistics request. The summary has a
 * monthly score on an arc gauge, the state of four sensor groups, and monthly alarm and fault
 * counts with their percentages. A single-tab pager below holds the alarm list fragment.
 * getHttpData asks the presenter for statistics of the home id in HomePageFragment.HOOMID, and the
 * reply comes back through onSuccess, which writes the bean's values into the bound views. Loads
 * happen in initData, on every onResume, on refresh taps, and when the fragment is shown again
 * after HOOMID has changed. Row and gauge taps open detail activities, with an "index" extra that
 * selects what those screens list.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonFragmentPagerAdapter;
import com.solrelin.wywl.wygateway.bean.TabEntity;
import com.solrelin.wywl.wygateway.bean.securitysensor.SecuritystatistisBean;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.main.WebViewActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.AlarmDeviceLogActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.AlarmItemForSecurityCenterFragment;
import com.solrelin.wywl.wygateway.module.securitycenter.AlarmLogActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.SafetyAssessmentActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.SecyritySensorLogActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.SecurityCenterContract;
import com.solrelin.wywl.wygateway.mvp.presenter.SecurityCenterPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.ArcProgressBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view for its presenter, which reports results through onSuccess and onfailed
 * keyed by a targetType code. It also handles taps for the views registered in initView.
 */
public class SecurityCenterFragment extends BaseMVPFragment<SecurityCenterContract.View, SecurityCenterPresenter> implements SecurityCenterContract.View {


    @BindView(R.id.lt_gzsb)
    LinearLayout ltGzsb;
    @BindView(R.id.lt_sjzt)
    LinearLayout ltSjzt;
    @BindView(R.id.lt_ywjc)
    LinearLayout ltYwjc;
    @BindView(R.id.lt_yqjc)
    LinearLayout ltYqjc;
    @BindView(R.id.lt_gjfenxi)
    LinearLayout ltGjfenxi;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smart_tablayout)
    CommonTabLayout smartTablayout;
    @BindView(R.id.arc_progress)
    ArcProgressBar2 arcProgress;
    @BindView(R.id.iv_refresh_newdata)
    ImageView ivRefreshNewdata;
    @BindView(R.id.iv_refresh_ydaq)
    ImageView ivRefreshYdaq;
    @BindView(R.id.iv_refresh_aqcg)
    ImageView ivRefreshAqcg;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.tv_ydaq_time)
    TextView tvYdaqTime;
    @BindView(R.id.tv_mark_level)
    TextView tvMarkLevel;
    @BindView(R.id.rt_ydaq)
    RelativeLayout rtYdaq;
    @BindView(R.id.tv_gznum)
    TextView tvGznum;
    @BindView(R.id.tv_gzdev)
    TextView tvGzdev;
    @BindView(R.id.tv_gzpercent)
    TextView tvGzpercent;
    @BindView(R.id.tv_gzdevpercent)
    TextView tvGzdevpercent;
    @BindView(R.id.tv_bjnum)
    TextView tvBjnum;
    @BindView(R.id.tv_bjdev)
    TextView tvBjdev;
    @BindView(R.id.tv_bjpercent)
    TextView tvBjpercent;
    @BindView(R.id.tv_bjdevpercent)
    TextView tvBjdevpercent;
    @BindView(R.id.tv_bzdays)
    TextView tvBzdays;
    @BindView(R.id.collapsing_tool_bar)
    CollapsingToolbarLayout collapsingToolBar;
    @BindView(R.id.vp_viewpager)
    ViewPager vpViewpager;
    @BindView(R.id.tv_mczt)
    TextView tvMczt;
    @BindView(R.id.tv_sjzt)
    TextView tvSjzt;
    @BindView(R.id.tv_rqjc)
    TextView tvRqjc;
    @BindView(R.id.tv_ywjc)
    TextView tvYwjc;
    @BindView(R.id.iv_mczt)
    ImageView ivMczt;
    @BindView(R.id.iv_sjzt)
    ImageView ivSjzt;
    @BindView(R.id.iv_ywjc)
    ImageView ivYwjc;
    @BindView(R.id.iv_rqjc)
    ImageView ivRqjc;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.tv_fen)
    TextView tvFen;
    @BindView(R.id.lt_mczt)
    LinearLayout ltMczt;
    @BindView(R.id.lt_gzcs)
    LinearLayout ltGzcs;
    @BindView(R.id.lt_bjcs)
    LinearLayout ltBjcs;
    @BindView(R.id.lt_bjsb)
    LinearLayout ltBjsb;
    @BindView(R.id.arc_text_mark)
    TextView arcTextMark;
    /**
     * Pages for the view pager. After setTabListener it holds exactly one page, the alarm list
     * fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CommonFragmentPagerAdapter adapter;
    /**
     * One slot, filled in initView. Its length decides how many tab entities setTabListener
     * creates and how many titles the adapter gets.
     */
    private String[] tabTitles = new String[1];
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * The most recent statistics response. It is replaced on each successful load.
     */
    private SecuritystatistisBean securitystatistisBean;
    /**
     * Created in setTabListener. The refresh-all tap and the home-change path both call into it,
     * so they depend on setTabListener having run first.
     */
    private AlarmItemForSecurityCenterFragment smartScenesFragment;
    /**
     * The home id that data was last synced for. onHiddenChanged compares it with HOOMID to decide
     * whether to reload.
     */
    private int homeid;
    /**
     * The last score drawn on the arc. It starts at 0 and is reset to 0 when there is no
     * evaluation.
     */
    private int SCORE;

    /**
     * Reads HOOMID at call time rather than homeid, so a reload after a home switch asks for the
     * new home. The reply arrives in onSuccess with CODE_SECURITYSTATISTICS.
     */
    private void getHttpData() {
        myPresenter.securitystatistics(HomePageFragment.HOOMID);
    }

    private void setTabListener() {

        // Clearing first means a repeated call rebuilds the pager with one page instead of
        // stacking copies.
        fragments.clear();
        smartScenesFragment = new AlarmItemForSecurityCenterFragment();
        fragments.add(smartScenesFragment);

        // Uses the child fragment manager, so the alarm page belongs to this fragment. The adapter
        // pairs fragments and titles by position.
        adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        vpViewpager.setAdapter(adapter);
        for (int i = 0; i < tabTitles.length; i++) {

            mTabEntities.add(new TabEntity(tabTitles[i]));
        }
        smartTablayout.setTabData(mTabEntities);
        // An 11 dp indicator width converted to pixels for the tab layout.
        smartTablayout.setIndicatorWidth(UIUtils.dip2px(11));
        // Keeps the two widgets in step: a tab tap moves the pager here, and a swipe moves the tab
        // in the listener below.
        smartTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpViewpager.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager position onto the tab strip, so swiping highlights the
                // matching tab.
                smartTablayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_securitycenter;
    }

    @Override
    protected void initData() {
        super.initData();
        // Records the home id before the first load, so a later onHiddenChanged reloads only if
        // the home actually changes.
        homeid = HomePageFragment.HOOMID;
        // Builds the pager before the first request, so smartScenesFragment already exists when
        // click and visibility handlers use it.
        setTabListener();
        getHttpData();
    }

    @Override
    protected void initView() {
        // The score is used directly as progress, so a score of 85 fills 85 of 100.
        arcProgress.setMaxProgress(100);
        // setTabListener reads this title when it builds the tab entities and the adapter, so it
        // has to be set before that runs.
        tabTitles[0] = "最新告警";

        // Registers the gauge, the three refresh icons and every row whose id onViewClick switches
        // on.
        ViewUtils.setOnClickListeners(this, arcProgress, ivRefreshYdaq, ivRefreshAqcg, ivRefreshNewdata, ltBjcs, ltGzcs, ltBjsb, ltGzsb, ltMczt, ltSjzt, ltYwjc, ltYqjc, ltGjfenxi);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Closes the dialog that the refresh taps open with showLoaddialog.
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int targetType, Object obj) {

        // Only the statistics response is handled. Any other targetType is ignored.
        if (targetType == HttpConstants.CODE_SECURITYSTATISTICS) {
            securitystatistisBean = (SecuritystatistisBean) obj;
            // When data is null, every view keeps what the previous load showed.
            if (securitystatistisBean.getData() != null) {
                //本月安全评分卡
                if (securitystatistisBean.getData().getSecurityEvaluation() != null) {
                    // Uses a larger text size for the numeric score than the placeholder branch
                    // does, which uses 9 instead of 16.
                    arcTextMark.setTextSize(UIUtils.dip2px(16));
                    tvFen.setText("分");
                    arcTextMark.setText(securitystatistisBean.getData().getSecurityEvaluation().getScore() + "");
                    // Shows only the first ten characters of the evaluation time, so the time
                    // string must be at least that long.
                    tvUpdateTime.setText("更新时间:" + securitystatistisBean.getData().getSecurityEvaluation().getTime().substring(0, 10));
                    tvMarkLevel.setText(securitystatistisBean.getData().getSecurityEvaluation().getScoreConclusion());
                    // Redraws the arc only when the score changed. For example, SCORE 0 and a
                    // reply of 85 draw 85, while a later onResume that again returns 85 leaves the
                    // arc alone.
                    if (SCORE != securitystatistisBean.getData().getSecurityEvaluation().getScore()) {
                        SCORE = securitystatistisBean.getData().getSecurityEvaluation().getScore();
                        arcProgress.setProgress(SCORE);
                    }

                    tvYdaqTime.setText(securitystatistisBean.getData().getSecurityEvaluation().getTime().substring(0, 10) + "日数据");
                } else {
                    // Resetting to 0 means any nonzero score that arrives later passes the change
                    // check above and gets drawn.
                    SCORE = 0;
                    tvFen.setText("");
                    arcTextMark.setText("尚未评测");
                    arcTextMark.setTextSize(UIUtils.dip2px(9));
                    tvYdaqTime.setText("");
                    tvUpdateTime.setText("");
                    tvMarkLevel.setText("暂无安全风险");
                    arcProgress.setProgress(SCORE);
                }

                //当前安全状态
                for (int i = 0; i < securitystatistisBean.getData().getSensorState().size(); i++) {
                    // Each sensor entry is matched by its group name. Names outside these four
                    // cases are skipped, and a later entry with the same name overwrites an
                    // earlier one.
                    switch (securitystatistisBean.getData().getSensorState().get(i).getGroupName()) {
                        // The trailing numbers match the "index" extras that onViewClick passes to
                        // SecyritySensorLogActivity for the same sensor group.
                        case "门磁状态"://0
                            tvMczt.setText(securitystatistisBean.getData().getSensorState().get(i).getState());
                            if (securitystatistisBean.getData().getSensorState().get(i).isSafe()) {
                                // A safe door-sensor state is shown in gray, while the other three
                                // groups use black when safe. Every unsafe state uses the same
                                // orange.
                                tvMczt.setTextColor(getResources().getColor(R.color.text_gray9));
                            } else {
                                tvMczt.setTextColor(getResources().getColor(R.color.color_ff8705));
                            }
                            break;
                        case "烟雾监测"://2
                            tvYwjc.setText(securitystatistisBean.getData().getSensorState().get(i).getState());
                            if (securitystatistisBean.getData().getSensorState().get(i).isSafe()) {
                                tvYwjc.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tvYwjc.setTextColor(getResources().getColor(R.color.color_ff8705));
                            }
                            break;
                        case "燃气监测"://3
                            tvRqjc.setText(securitystatistisBean.getData().getSensorState().get(i).getState());
                            if (securitystatistisBean.getData().getSensorState().get(i).isSafe()) {
                                tvRqjc.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tvRqjc.setTextColor(getResources().getColor(R.color.color_ff8705));
                            }
                            break;
                        case "水浸状态"://1
                            tvSjzt.setText(securitystatistisBean.getData().getSensorState().get(i).getState());
                            if (securitystatistisBean.getData().getSensorState().get(i).isSafe()) {
                                tvSjzt.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tvSjzt.setTextColor(getResources().getColor(R.color.color_ff8705));
                            }
                            break;
                    }
                }
                //本月告警总览
                tvBzdays.setText(securitystatistisBean.getData().getSafeguardDays() + "");

                tvBjnum.setText(securitystatistisBean.getData().getAlarmCount() + "");
                // Any percentage above 0 is shown in red, and 0 or below in green. For example,
                // 12.5 shows "12.5%" in red and 0 shows "0%" in green.
                tvBjpercent.setText(securitystatistisBean.getData().getAlarmPercent() + "%");
                if (securitystatistisBean.getData().getAlarmPercent() > 0) {
                    tvBjpercent.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvBjpercent.setTextColor(getResources().getColor(R.color.green));
                }

                // Fault count and fault percentage follow the same red/green rule as the alarm
                // pair above.
                tvGznum.setText(securitystatistisBean.getData().getFaultCount() + "");
                tvGzpercent.setText(securitystatistisBean.getData().getFaultPercent() + "%");
                if (securitystatistisBean.getData().getFaultPercent() > 0) {
                    tvGzpercent.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvGzpercent.setTextColor(getResources().getColor(R.color.green));
                }

                // Alarm device count and its percentage use the same coloring rule.
                tvBjdev.setText(securitystatistisBean.getData().getAlarmDeviceCount() + "");
                tvBjdevpercent.setText(securitystatistisBean.getData().getAlarmDevicePercent() + "%");
                if (securitystatistisBean.getData().getAlarmDevicePercent() > 0) {
                    tvBjdevpercent.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvBjdevpercent.setTextColor(getResources().getColor(R.color.green));
                }

                // Fault device count and its percentage use the same coloring rule.
                tvGzdev.setText(securitystatistisBean.getData().getFaultDeviceCount() + "");
                tvGzdevpercent.setText(securitystatistisBean.getData().getFaultDevicePercent() + "%");
                if (securitystatistisBean.getData().getFaultDevicePercent() > 0) {
                    tvGzdevpercent.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvGzdevpercent.setTextColor(getResources().getColor(R.color.green));
                }
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Calls the base handler first, then dispatches on the tapped view's id.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_refresh_ydaq:
            // Both score refresh icons share this case. They reload only the statistics, not the
            // alarm list page.
            case R.id.iv_refresh_aqcg://刷新本月安全评分
                showLoaddialog();
                getHttpData();
                break;
            case R.id.iv_refresh_newdata://刷新所有数据
                showLoaddialog();
                getHttpData();
                // Also reloads the alarm list page. This relies on setTabListener having created
                // smartScenesFragment.
                smartScenesFragment.getHttpData();
                break;
            case R.id.lt_bjcs://告警次数
                Intent intent4 = new Intent(getActivity(), AlarmLogActivity.class);
                // AlarmLogActivity serves both count rows: index 0 from the alarm count row here
                // and index 1 from the fault count row.
                intent4.putExtra("index", 0);
                UIUtils.startActivity(intent4);

                break;
            case R.id.lt_bjsb://告警设备
                Intent intent3 = new Intent(getActivity(), AlarmDeviceLogActivity.class);
                // AlarmDeviceLogActivity also serves two rows: index 0 for alarm devices and index
                // 1 for fault devices.
                intent3.putExtra("index", 0);
                UIUtils.startActivity(intent3);
                break;
            case R.id.lt_gzcs://故障次数
                Intent intent1 = new Intent(getActivity(), AlarmLogActivity.class);
                intent1.putExtra("index", 1);
                UIUtils.startActivity(intent1);
                break;
            case R.id.lt_gjfenxi://告警分析
                Intent intent11 = new Intent(getContext(), WebViewActivity.class);
                // Opens a page bundled in the app's assets in the web view, with the screen title
                // passed alongside.
                intent11.putExtra("url", "file:///android_asset/index.html#/security");
                intent11.putExtra("title", "告警分析");
                UIUtils.startActivity(intent11);
                break;
            case R.id.lt_gzsb://故障设备
                Intent intent = new Intent(getActivity(), AlarmDeviceLogActivity.class);
                intent.putExtra("index", 1);
                UIUtils.startActivity(intent);
                break;
            case R.id.arc_progress://安全详情
                // The gauge opens the assessment screen without extras.
                UIUtils.startActivity(SafetyAssessmentActivity.class);
                break;
            case R.id.lt_mczt://门磁状态
                Intent intent5 = new Intent(getActivity(), SecyritySensorLogActivity.class);
                // The four sensor rows open the same activity with indexes 0 to 3, in the same
                // order as the sensor group cases in onSuccess.
                intent5.putExtra("index", 0);
                UIUtils.startActivity(intent5);
                break;
            case R.id.lt_sjzt://水浸状态
                Intent intent2 = new Intent(getActivity(), SecyritySensorLogActivity.class);
                intent2.putExtra("index", 1);
                UIUtils.startActivity(intent2);
                break;
            case R.id.lt_ywjc://烟雾监测
                Intent intent6 = new Intent(getActivity(), SecyritySensorLogActivity.class);
                intent6.putExtra("index", 2);
                UIUtils.startActivity(intent6);
                break;
            case R.id.lt_yqjc://燃气监测
                Intent intent7 = new Intent(getActivity(), SecyritySensorLogActivity.class);
                intent7.putExtra("index", 3);
                UIUtils.startActivity(intent7);
                break;
        }
    }


    @Override
    public SecurityCenterPresenter initPresenter() {
        // The presenter is handed this fragment as its view, which is how results reach onSuccess.
        return new SecurityCenterPresenter(this);
    }

    @Override
    public void onfailed(int targetType, String message) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible, and only if HOOMID differs from the id last
        // synced.
        if (!hidden) {
            if (homeid != HomePageFragment.HOOMID) {
                // Updates homeid before reloading, so showing the fragment again without a home
                // change does not trigger another request.
                homeid = HomePageFragment.HOOMID;
                getHttpData();
                // Reloads the alarm list page as well, because its contents belong to the previous
                // home.
                smartScenesFragment.getHttpData();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the statistics each time the fragment resumes. The alarm list page is not
        // reloaded here.
        getHttpData();
    }
}
