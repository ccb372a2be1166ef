/*
 * Shows one device's statistics for a single period as a chart plus status text. The period is
 * chosen by the integer "fragment" argument. initView parses the device JSON from the "device"
 * argument, registers with EventBus and calls getData, which picks a daily, weekly or monthly
 * presenter request and a statistic name from the device category. The presenter answers through
 * onSuccess with code 45. Its string values become floats in listNum, setTextState and setState
 * fill the labels, and getAxisXLables turns listNum into labelled points for a line chart (ZSL) or
 * a column chart (every other category). Later DeviceObject events on the main thread refresh only
 * the text, and only when their devno matches the one parsed at start-up.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.HeartRateBean;
import com.solrelin.wywl.wygateway.bean.ZSPDevicestates;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.HelloChartLineTools;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view: progress comes in through showLoading and hideLoading, results
 * through onSuccess and onfailed. getData reads type and deviceObject, so it must only run after
 * initView has filled them from the arguments.
 */
public class ZspItemFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {


    //type  0 today   type=1  week   type=2 month

    @BindView(R.id.colum_chart)
    ColumnChartView chart;
    /**
     * Used instead of the column chart for ZSL devices; setTextState makes exactly one of the two
     * charts visible and hides the other.
     */
    @BindView(R.id.line_chart)
    LineChartView lineChart;
    @BindView(R.id.tv_descripe1)
    TextView tvDescripe1;
    /**
     * Holds the category-specific state text that setState picks from getState, or the brightness
     * in lux for ZSL.
     */
    @BindView(R.id.tv_haspeople)
    TextView tvHaspeople;
    @BindView(R.id.tv_descripe2)
    TextView tvDescripe2;
    /**
     * Shows the period total, the live brightness for ZSL, or yes/no for ZSR once setState
     * overwrites it.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Made visible only in the ZSL branch of setState, where it shows a brightness band badge.
     */
    @BindView(R.id.tv_status)
    TextView tvStatus;
    /**
     * Container that the VaryViewHelper switches between its loading view and the data view.
     */
    @BindView(R.id.lt_container)
    LinearLayout ltContainer;
    private VaryViewHelper varyViewHelper;
    /**
     * Chart points appended by getAxisXLables, each pairing one listNum value with an x-axis
     * label.
     */
    private List<HeartRateBean> heartList = new ArrayList<>();
    private int type;
    /**
     * Raw device JSON from the arguments; when it is empty, deviceObject and devNo stay null,
     * getData sends no request and all events are ignored.
     */
    private String devicestr;
    private DeviceObject deviceObject;
    /**
     * Hosting activity captured in initView and used for every string lookup through UIUtils.
     */
    private Context context;
    /**
     * Device number used to filter incoming EventBus updates in onMessageEventAsync.
     */
    private String devNo;
    /**
     * Integer total of listNum computed in setTextState; each float is truncated as it is added.
     */
    private int ALLNUM;
    @BindView(R.id.tv_title_chart)
    TextView tvTitleChart;
    private List<Float> listNum = new ArrayList<>();//所有图标数据集合

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_zspitem;
    }

    @Override
    protected void initView() {
        context = getActivity();
        // Paired with the unregister in onDestroy; without this call onMessageEventAsync receives
        // no events, and without the unregister EventBus would keep delivering them to this
        // destroyed fragment.
        EventBus.getDefault().register(this);
        //接受传递过来的数据
        type = getArguments().getInt("fragment");
        devicestr = getArguments().getString("device");
        chart.setZoomEnabled(false);
        // Hidden until data arrives; setTextState later makes either this chart or lineChart
        // visible.
        chart.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(devicestr)) {
            deviceObject = JsonUtils.parseJsonToBean(devicestr, DeviceObject.class);
            devNo = deviceObject.getDevno();
            LogUtils.d("deviceObject==========" + JsonUtils.parseBeantojson(deviceObject));
        }
        // Created before getData so that the helper exists if the presenter reports loading
        // through showLoading.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getContext(), ltContainer, null);

        getData();

    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * @param deviceObject 主线程更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(final DeviceObject deviceObject) {
        LogUtils.d("name=========" + ZspItemFragment.class.getName());
        LogUtils.d("接收到数据了------" + JsonUtils.parseBeantojson(deviceObject));
        // Events for other devices are dropped, and so is every event when devNo is empty. isAdded
        // stops text updates once the fragment is detached, since setTextState reads resources.
        // The incoming object drives the text, while getAxisXLables still picks the chart type
        // from the deviceObject field parsed at start-up.
        if (!TextUtils.isEmpty(devNo)) {
            if (devNo.equals(deviceObject.getDevno())) {
                if (!isAdded()) {
                    return;
                } else {
                    setTextState(deviceObject);
                }
            }
        }

    }


    /**
     * Builds chart points from listNum with labels chosen by type. For today the labels are
     * indexes starting at "0", for the week the localized weekday names Mon to Sun, and for the
     * month day numbers starting at "1". For example, three month values give labels "1", "2" and
     * "3". In the week case only indexes 0 to 6 match a case, so any further values get no point.
     */
    private void getAxisXLables() {
        switch (type) {
            case 0:
                for (int i = 0; i < listNum.size(); i++) {
                    heartList.add(new HeartRateBean(listNum.get(i), "" + i));
                }
                break;
            case 1: //显示7个数据时候的显示   数据
                for (int i = 0; i < listNum.size(); i++) {
                    switch (i) {
                        case 0:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Mon)));
                            break;
                        case 1:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Tue)));
                            break;
                        case 2:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Wed)));
                            break;
                        case 3:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Thu)));
                            break;
                        case 4:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Fri)));
                            break;
                        case 5:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Sat)));
                            break;
                        case 6:
                            heartList.add(new HeartRateBean(listNum.get(i), UIUtils.getString(context, R.string.Sun)));
                            break;
                    }

                }
                break;
            case 2:
                for (int i = 0; i < listNum.size(); i++) {
                    heartList.add(new HeartRateBean(listNum.get(i), "" + (i + 1)));
                }
                break;

        }
        LogUtils.d("heartList=" + heartList.size());
        // Fragment.getResources fails when the fragment is not attached, so drawing is skipped in
        // that state.
        if (!isAdded()) {
            return;
        } else {
            // Uses the same ZSL test as setTextState, so the chart drawn into is always the one
            // that was made visible.
            if (deviceObject.getCategory().equals("ZSL")) {
                HelloChartLineTools.setChartViewData(heartList, lineChart, getResources().getColor(R.color.themcolormain));
            } else {
                HelloChartLineTools.setColumChartViewData(heartList, chart, getResources().getColor(R.color.themcolormain));
            }
        }

    }

    /**
     * Chooses the request by period and the statistic name by category: "brightness" for ZSL,
     * "sos" for ZSR, "state" for any other category. A null deviceObject, or a type outside 0 to
     * 2, sends no request, so nothing is drawn.
     */
    private void getData() {
        switch (type) {
            case 0://today
                if (deviceObject != null) {
                    if (deviceObject.getCategory().equals("ZSL")) {
                        myPresenter.deviceStatistics(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "brightness");
                    } else if (deviceObject.getCategory().equals("ZSR")) {
                        myPresenter.deviceStatistics(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "sos");
                    } else {
                        myPresenter.deviceStatistics(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "state");
                    }

                }
                break;
            case 1:
                if (deviceObject != null) {
                    if (deviceObject.getCategory().equals("ZSL")) {
                        myPresenter.deviceStatisticsWeek(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "brightness");
                    } else if (deviceObject.getCategory().equals("ZSR")) {
                        myPresenter.deviceStatisticsWeek(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "sos");
                    } else {
                        myPresenter.deviceStatisticsWeek(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "state");
                    }
                }

                break;
            case 2:
                if (deviceObject != null) {
                    if (deviceObject.getCategory().equals("ZSL")) {
                        myPresenter.deviceStatisticsMonth(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "brightness");
                    } else if (deviceObject.getCategory().equals("ZSR")) {
                        myPresenter.deviceStatisticsMonth(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "sos");
                    } else {
                        myPresenter.deviceStatisticsMonth(HomePageFragment.HOOMID, deviceObject.getCategory(), deviceObject.getDevno(), "state");
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        // Results that arrive after the fragment was detached are dropped before any view or
        // resource is touched.
        if (!isAdded()) {
            return;
        } else {
            switch (code) {
                // Only code 45 is handled, and its data is cast to ZSPDevicestates; other codes
                // are ignored.
                case 45:
                    ZSPDevicestates zspDevicestates = (ZSPDevicestates) data;
                    for (int i = 0; i < zspDevicestates.getData().size(); i++) {
                        // Blank entries become 0, while the rest go through Float.parseFloat,
                        // which throws NumberFormatException on non-numeric text. For example,
                        // ["3", "", "2.5"] appends 3.0, 0.0 and 2.5 to listNum.
                        if (!TextUtils.isEmpty(zspDevicestates.getData().get(i))) {
                            Float num = Float.parseFloat(zspDevicestates.getData().get(i));
                            listNum.add(num);
                        } else {
                            listNum.add(0.0f);

                        }
                    }
                    // Text and chart update only when at least one value exists. setTextState sums
                    // listNum and switches which chart is visible, and getAxisXLables then fills
                    // that chart.
                    if (listNum != null && listNum.size() > 0) {
                        setTextState(deviceObject);
                        getAxisXLables();
                    }
                    break;
            }
        }
    }

    @Override
    public void onfailed(int code, String msg) {

    }

    @Override
    public void showLoading() {
        // Called by the presenter while a request is running; it covers ltContainer with the
        // helper's loading view.
        varyViewHelper.showLoadingView();
    }

    @Override
    public void hideLoading() {
        // Ending the loading state always brings back the data view; no empty or error view is
        // chosen here.
        varyViewHelper.showDataView();
    }

    //页面文字的更新

    private void setTextState(DeviceObject deviceObject) {
        // Reset before summing so that repeated calls from events do not build on an earlier
        // total. The compound += on an int casts after every addition: [1.5, 2.5] gives 0+1.5 → 1,
        // then 1+2.5 → 3, so the total is 3, not 4.
        ALLNUM = 0;
        for (int i = 0; i < listNum.size(); i++) {
            ALLNUM += listNum.get(i);
        }
        // ZSL shows the live brightness rather than the period total; every other category shows
        // the truncated total followed by the times string.
        if (deviceObject.getCategory().equals("ZSL")) {
            lineChart.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
            tvNum.setText(deviceObject.getBrightness() + "+ lux");
        } else {
            lineChart.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            tvNum.setText(ALLNUM + UIUtils.getString(context, R.string.times));
        }
        // setState runs last, so for ZSR its yes/no text and colour replace the total just written
        // to tvNum.
        setState(deviceObject);
    }

    /**
     * Fills tvHaspeople, tvDescripe2 and tvTitleChart according to category and type. Every branch
     * except ZSL leaves tvHaspeople unchanged when getState is null, uses the first text for 0 and
     * the second for any other value. Unlisted categories reach default, which uses the same
     * normal/abnormal and alarm texts as ZS1, ZSW and ZSG.
     */
    private void setState(DeviceObject deviceObject) {
        if (deviceObject != null) {
            // A switch on a String throws NullPointerException if getCategory returns null.
            switch (deviceObject.getCategory()) {
                case "ZSP":
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.nopeople));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.havepeople));
                        }
                    }
                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todayactions));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayactionsdata));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekactions));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekactionsdata));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monthactions));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthactionsdata));
                            break;
                    }
                    break;
                case "ZSR"://SOS
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.removal));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.protectioning));
                        }
                    }
                    // Any nonzero sos shows yes in red; 0 shows no in grey.
                    if (deviceObject.getSos() == 0) {
                        tvNum.setText(UIUtils.getString(context, R.string.no));
                        tvNum.setTextColor(getResources().getColor(R.color.text_gray3));
                    } else {
                        tvNum.setText(UIUtils.getString(context, R.string.yes));
                        tvNum.setTextColor(getResources().getColor(R.color.red));
                    }
                    tvDescripe2.setText(UIUtils.getString(context, R.string.SOSalarm));
                    // Unlike the other categories, ZSR recolours the state text with the theme
                    // colour.
                    tvHaspeople.setTextColor(getResources().getColor(R.color.themcolormain));
                    switch (type) {
                        case 0:
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayalarmnumber2));
                            break;
                        case 1:
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekalarmnumber2));
                            break;
                        case 2:
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthalarmnumber2));
                            break;
                    }

                    break;

                case "ZSL"://ZSL:光照
                    // tvStatus becomes visible only in this branch; other categories keep the
                    // visibility it has from the layout.
                    tvStatus.setVisibility(View.VISIBLE);
                    tvHaspeople.setText(deviceObject.getBrightness() + "lux");
                    // The bands are brightness up to 120 dim (blue), above 120 up to 240
                    // comfortable (green), and above 240 bright (orange). For example, 150 fails
                    // the first test and passes the second, so it gets the green comfortable
                    // badge.
                    if (deviceObject.getBrightness() <= 120) {
                        tvStatus.setBackgroundResource(R.drawable.bgblue_oval);
                        tvStatus.setText(UIUtils.getString(context, R.string.dim));
                        tvStatus.setTextColor(UIUtils.getColor(R.color.blue));
                    } else if (deviceObject.getBrightness() > 120 & deviceObject.getBrightness() <= 240) {
                        tvStatus.setBackgroundResource(R.drawable.bggreen_oval);
                        tvStatus.setTextColor(UIUtils.getColor(R.color.themcolor));
                        tvStatus.setText(UIUtils.getString(context, R.string.comfortable));
                    } else if (deviceObject.getBrightness() > 240) {
                        tvStatus.setBackgroundResource(R.drawable.bgorigin_oval);
                        tvStatus.setText(UIUtils.getString(context, R.string.bright));
                        tvStatus.setTextColor(UIUtils.getColor(R.color.oriange));
                    }
                    // All three periods use the same todaylight description; only the chart title
                    // changes with type.
                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todaylight));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todaylightpower));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todaylight));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weeklightpower));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todaylight));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthlightpower));
                            break;
                    }
                    break;
                // ZSD shows shut/open state texts but shares the alarm description and chart
                // titles of ZS1, ZSW, ZSG and default.
                case "ZSD":
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.shut));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.openthe));
                        }
                    }
                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todayalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayalarmnumber));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekalarmnumber));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monthalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthalarmnumber));
                            break;
                    }

                    break;
                // IN4 shows normal/trigger and uses count texts for the period instead of the
                // alarm texts.
                case "IN4":
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.normal));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.trigger));
                        }
                    }

                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.today));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todaynumber));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekthe));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weeknumber));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monththe));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthnumber));
                            break;
                    }

                    break;
                // ZS1, ZSW, ZSG and default run the same statements, so a change to one of them is
                // likely needed in all four.
                case "ZS1":
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.normal));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.abnormal));
                        }
                    }

                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todayalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayalarmnumber));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekalarmnumber));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monthalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthalarmnumber));
                            break;
                    }

                    break;
                case "ZSW":
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.normal));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.abnormal));
                        }
                    }

                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todayalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayalarmnumber));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekalarmnumber));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monthalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthalarmnumber));
                            break;
                    }

                    break;
                case "ZSG":
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.normal));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.abnormal));
                        }
                    }

                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todayalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayalarmnumber));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekalarmnumber));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monthalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthalarmnumber));
                            break;
                    }

                    break;
                // Reached by every category not listed above, including any the server adds later;
                // it shows normal/abnormal with the alarm texts.
                default:
                    if (deviceObject.getState() != null) {
                        if (deviceObject.getState() == 0) {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.normal));
                        } else {
                            tvHaspeople.setText(UIUtils.getString(context, R.string.abnormal));
                        }
                    }

                    switch (type) {
                        case 0:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.todayalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.todayalarmnumber));
                            break;
                        case 1:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.weekalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.weekalarmnumber));
                            break;
                        case 2:
                            tvDescripe2.setText(UIUtils.getString(context, R.string.monthalarm));
                            tvTitleChart.setText(UIUtils.getString(context, R.string.monthalarmnumber));
                            break;
                    }
                    break;

            }
        }
    }
}
