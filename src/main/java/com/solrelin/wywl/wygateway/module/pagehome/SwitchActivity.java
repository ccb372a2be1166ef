/*
 * Shows the detail screen for one device, built from a JSON DeviceDateBean passed in the launching
 * intent, and lets the user toggle it or open the timing, data, countdown and settings screens.
 * initData chooses panels by category and asks the presenter for statistics or breaker readings,
 * whose replies come back to onSuccess keyed by an integer code. Live DeviceObject updates arrive
 * over EventBus and, like settings results, pass through setSwitch into setBgState. setBgState
 * keeps the shared fields first, STATE and STATEGATEWAY matched to the latest report. A toggle tap
 * sends the opposite of STATE, and the next status report stops the tap's ripple.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.bean.CountDownTime;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.W1Status;
import com.solrelin.wywl.wygateway.bean.ZSPDevicestates;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.DoubleUtils;
import com.solrelin.wywl.wygateway.utils.GetImageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.RippleLayout;
import com.solrelin.wywl.wygateway.view.SignDialog;
import com.solrelin.wywl.wygateway.view.TimeRunTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own MVP view: presenter requests issued here report back through onSuccess and
 * onfailed on this same object.
 */
public class SwitchActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.iv_data)
    ImageView ivData;
    @BindView(R.id.iv_dingshi)
    ImageView ivDingshi;
    @BindView(R.id.iv_timedown)
    ImageView ivTimedown;
    @BindView(R.id.lt_bg)
    ConstraintLayout ltBg;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.riplayout)
    RippleLayout riplayout;
    @BindView(R.id.tv_wmode)
    TextView tvWmode;
    @BindView(R.id.lt_todayuse)
    LinearLayout ltTodayuse;
    @BindView(R.id.tv_todayuse)
    TextView tvTodayuse;
    @BindView(R.id.vieww)
    View vieww;
    @BindView(R.id.viewv)
    View viewv;
    @BindView(R.id.include_outline)
    View includeOutline;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_state_countdown)
    TextView tvStateCountdown;
    @BindView(R.id.countdown_textview)
    TimeRunTextView countdownTextview;
    @BindView(R.id.lt_countdown)
    LinearLayout ltCountdown;
    @BindView(R.id.lt_data)
    LinearLayout ltData;
    @BindView(R.id.line_data)
    View lineData;
    @BindView(R.id.lt_switch)
    LinearLayout ltSwitch;
    @BindView(R.id.lt_rcbcontent)
    LinearLayout ltRcbcontent;
    @BindView(R.id.rt_singlep)
    RelativeLayout rtSinglep;
    @BindView(R.id.tv_an)
    TextView tvAn;
    @BindView(R.id.tv_v)
    TextView tvV;
    @BindView(R.id.tv_kw)
    TextView tvKw;

    /**
     * True while the next on/off report should set the background directly instead of animating
     * from the previous colour. It is reset to true whenever the device is seen offline.
     */
    private boolean first = true;
    /**
     * Last known switch state from a status report, 1 on and 0 off. A toggle tap sends the
     * opposite value, and setBgState compares against it to decide whether to animate.
     */
    private int STATE;
    /**
     * 1 once a report says the device is connected, 0 when it is offline or before any report. The
     * countdown button refuses to open while it is 0, and the timing screen receives it as an
     * extra.
     */
    private int STATEGATEWAY;
    /**
     * Remaining countdown in seconds, computed in onSuccess before it is handed to the countdown
     * text view.
     */
    private int time;
    private SignDialog signDialog;
    private Context context;
    private static final int REQUESTCODE = 272;
    private static final int REQUESTCODE_COUNTDOWN = 273;

    /**
     * Created lazily on the first non-empty warning-icon result and reused afterwards, so the
     * grid's layout manager and spacing are set up only once.
     */
    private CommonRecyclerViewAdapter<W1Status.DataBean.WarnIconsBean> adapter;
    private List<W1Status.DataBean.WarnIconsBean> mDatas = new ArrayList<W1Status.DataBean.WarnIconsBean>();
    private DeviceDateBean databean;
    /**
     * Running total of the per-entry strings in the statistics reply. It is zeroed before each
     * sum, so repeated replies do not accumulate.
     */
    private float todayuseAll=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_switch;
    }

    @Override
    protected void onViewClick(View view) {
        // Breaker-type categories go through a confirmation dialog before switching, while every
        // other category sends the toggle at once. Both paths show the in-progress image and a
        // ripple that setBgState stops on the next report.
        super.onViewClick(view);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_switch:
                // Reads databean without a null check, so this relies on initData having parsed a
                // bean from the intent.
                switch (databean.getCategory()) {
                    case "QF1":
                    case "QF3":
                    case "RCB1":
                    case "RCB3":
                    case "W3QF1":
                    case "W3QF3":
                    case "W3RCB1":
                    case "W3RCB3":
                    case "W3S":
                    case "W3ZQF1":
                    case "W3ZRCB1":
                    case "W3ZQF2":
                    case "W3ZRCB2":
                        // STATE is passed as the current state, and the dialog offers the opposite
                        // action. For example, STATE 0 asks to close the breaker and sends turn(1)
                        // on confirm.
                        controlDevice(STATE);
                        break;
                    default:
                        ivSwitch.setImageResource(GetImageUtils.getImageDoing(databean.getCategory(), databean.getProtoInfo()));
                        riplayout.startRippleAnimation();
                        // Toggles relative to the last reported state: off (0) sends 1, and
                        // anything else sends 0.
                        if (STATE == 0) {
                            turn(1);
                        } else {
                            turn(0);
                        }
                        break;
                }
                break;
            case R.id.iv_dingshi:
                intent = new Intent(this, TimingActicity.class);
                intent.putExtra("category", databean.getCategory());
                intent.putExtra("devno", databean.getDevNo());
                // Passes the online flag so the timing screen can tell whether the device is
                // reachable.
                intent.putExtra("stategateway", STATEGATEWAY);
                UIUtils.startActivity(intent);
                break;
            case R.id.iv_data:
                intent = new Intent(this, WDateTimingActivity.class);
                intent.putExtra("category", databean.getCategory());
                intent.putExtra("devno", databean.getDevNo());
                // The whole bean is serialised back to JSON so the data screen receives the same
                // fields this screen parsed.
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivity(intent);


                break;
            case R.id.iv_timedown:
                // STATEGATEWAY is still 0 until a connected report has arrived, so the countdown
                // screen stays closed for offline or not-yet-reported devices.
                if (STATEGATEWAY == 0) {
                    UIUtils.showToast(UIUtils.getString(context, R.string.deviceoutline_cannotoperation));
                    return;
                }
                intent = new Intent(this, CountDownActivity.class);
                intent.putExtra("category", databean.getCategory());
                intent.putExtra("devno", databean.getDevNo());
                // Started for a result, yet onActivityResult does nothing specific with this code;
                // the countdown panel is refreshed by the countdownDetail request that onResume
                // sends when this screen returns.
                UIUtils.startActivityForResult(intent, REQUESTCODE_COUNTDOWN);
                break;
            case R.id.title_image_right:
                intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                // The settings screen may return a changed bean, a delete flag or type 2, all
                // handled in onActivityResult.
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_help:
                UIUtils.startActivity(UnlinehelpActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {
        // The launching screen supplies the device as JSON under "data". If parsing yields null,
        // none of the views are set up here.
        String data = getIntent().getStringExtra("data");
        databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        LogUtils.d("databean=============" + data);
        if (databean != null) {
            // homeId 0 marks a device not yet placed in a home: the title shows the category name
            // with an add icon, and all data panels are hidden with the switch drawn off.
            if (databean.getHomeId() == 0) {
                titleBar.titleMiddle.setText(databean.getCategoryName());
                titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                ltBg.setBackgroundResource(R.color.bg_switchclose);
                // Clearing first here means a later on/off report animates the background instead
                // of setting it directly.
                first = false;
                rtSinglep.setVisibility(View.GONE);
                ltSwitch.setVisibility(View.GONE);
                ltTodayuse.setVisibility(View.GONE);
                ltRcbcontent.setVisibility(View.GONE);
                ivSwitch.setImageResource(GetImageUtils.getImageOff(databean.getCategory(), databean.getProtoInfo()));
            } else {
                titleBar.titleMiddle.setText(databean.getDevName());
                titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
                DeviceObject deviceObject = databean.getDeviceObject();
                // Panels are chosen and data requests sent before the switch state is applied,
                // because setBgState may hide some of the panels shown here when the device is
                // offline.
                setShowData();
                if (deviceObject != null) {
                    setSwitch(deviceObject);
                } else {
                    // Without a status object the background starts in the closed colour and later
                    // reports animate from it.
                    ltBg.setBackgroundResource(R.color.bg_switchclose);
                    first = false;
                }
            }
        }
    }

    /**
     * Builds a two-button confirmation whose wording depends on the state passed in. Only the
     * right button sends a command, and the left one just dismisses.
     */
    private void controlDevice(int state) {
        String contentText = "确定要断开吗?";
        String rightText = "断开";
        if (state == 0) {
            contentText = "确定要闭合吗?";
            rightText = "闭合";
        }
        // The dialog is kept in a field so both click listeners can dismiss it; a second call
        // replaces the reference with a new dialog.
        signDialog = new SignDialog.Builder(context)
                .setTitleText(UIUtils.getString(context, R.string.string_alarm))
                .setContentText(contentText)
                .setRightText(rightText)
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        signDialog.dismiss();
                    }
                })
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                        ivSwitch.setImageResource(GetImageUtils.getImageDoing(databean.getCategory(), databean.getProtoInfo()));
                        riplayout.startRippleAnimation();
                        // Uses the captured argument rather than the live STATE field, so a report
                        // arriving while the dialog is open does not change which command is sent.
                        if (state == 0) {
                            turn(1);
                        } else {
                            turn(0);
                        }
                    }
                }).create();
        signDialog.show();
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onfailed(int code, String message) {

    }

    @Override
    public void onSuccess(int code, Object results) {
        // Dispatches presenter replies by the request code each request was issued with; codes not
        // listed here are ignored.
        switch (code) {
            case 45:
                // The statistics reply carries a list of numeric strings that are summed into
                // today's total; empty entries are skipped. For example, "1.5", "", "2.25" give
                // 3.75 before formatting.
                todayuseAll=0;
                ZSPDevicestates devicestates = (ZSPDevicestates) results;
                for (int i = 0; i < devicestates.getData().size(); i++) {
                    if (!TextUtils.isEmpty(devicestates.getData().get(i))) {
                        Float value = Float.parseFloat(devicestates.getData().get(i));
                        todayuseAll += value;
                    }
                }
                tvTodayuse.setText(DoubleUtils.getDouble(todayuseAll));
                break;
            case 120://断路器状态
                // Fills the three reading labels and the warning-icon grid from the breaker reply.
                setRcbStatus((W1Status) results);
                break;
            case 72:
                CountDownTime countDownTime = (CountDownTime) results;
                // Elapsed seconds since the countdown started, taking the start time as epoch
                // seconds. For example, a 600 s span started 120 s ago leaves 480 s to show.
                int tiemNow = (int) (System.currentTimeMillis() / 1000 - countDownTime.getData().getStarttime());
                // The panel shows only when the countdown is still running and its status is
                // "userStart"; an expired or differently-statused countdown hides it.
                if (tiemNow < countDownTime.getData().getTimespan() && countDownTime.getData().getStatus().equals("userStart")) {
                    //倒计时操作
                    ltCountdown.setVisibility(View.VISIBLE);
                    time = countDownTime.getData().getTimespan() - tiemNow;
                    if (countDownTime.getData().getTodo().equals("TurnOn")) {
                        tvStateCountdown.setText(UIUtils.getString(context, R.string.lateropen));
                    } else {
                        tvStateCountdown.setText(UIUtils.getString(context, R.string.laterclose));
                    }
                    countdownTextview.startTime(time, "2");
                } else {
                    ltCountdown.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Requests the breaker readings, which return to onSuccess under the breaker-status code.
     */
    private void getRcbData() {
        myPresenter.breakerStatus(databean.getCategory(), databean.getDevNo());
    }

    private void setShowData() {
        // E1 and MCB show the power panel and request the power statistic, then fall through to
        // the breaker request below.
        if (databean.getCategory().equals("E1") || databean.getCategory().equals("MCB")) {
            ltRcbcontent.setVisibility(View.GONE);
            rtSinglep.setVisibility(View.VISIBLE);
            ltSwitch.setVisibility(View.VISIBLE);
            ltTodayuse.setVisibility(View.VISIBLE);
            myPresenter.deviceStatistics(HomePageFragment.HOOMID, databean.getCategory(), databean.getDevNo(), "power");
        } else if ("QF1 QF3 RCB1 RCB3 W3QF1 W3QF3 W3RCB1 W3RCB3 W3S W3ZQF1 W3ZRCB1 W3ZQF2 W3ZRCB2".contains(databean.getCategory())) {
            rtSinglep.setVisibility(View.VISIBLE);
            ltTodayuse.setVisibility(View.GONE);
            ltSwitch.setVisibility(View.VISIBLE);
            ltData.setVisibility(View.VISIBLE);
            lineData.setVisibility(View.VISIBLE);
            ltRcbcontent.setVisibility(View.VISIBLE);
        } else if (databean.getCategory().equals("SWT")) {
            ltRcbcontent.setVisibility(View.GONE);
            rtSinglep.setVisibility(View.VISIBLE);
            ltSwitch.setVisibility(View.INVISIBLE);
            ltTodayuse.setVisibility(View.GONE);
            ltData.setVisibility(View.GONE);
            lineData.setVisibility(View.GONE);
            return;
        } else {
            // Every other category hides all data panels and makes no request.
            rtSinglep.setVisibility(View.GONE);
            ltSwitch.setVisibility(View.GONE);
            ltTodayuse.setVisibility(View.GONE);
            ltCountdown.setVisibility(View.GONE);
            ltRcbcontent.setVisibility(View.GONE);
            ltData.setVisibility(View.GONE);
            lineData.setVisibility(View.GONE);
            return;
        }
        getRcbData();
    }


    @Override
    protected void initView() {
        // Stored for the dialog builder and string lookups used later by the click and reply
        // handlers.
        context = this;
        // Registration is paired with the unregister in onDestroy; without it the activity would
        // keep receiving events after it is gone.
        EventBus.getDefault().register(this);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        // Routes the listed views' taps into onViewClick; the title's right image is dispatched
        // there as well through its own id.
        ViewUtils.setOnClickListeners(this, ivSwitch, ivDingshi, ivTimedown, ivData, tvHelp);
    }

    /**
     * Delivered on the main thread, so the views can be updated directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject dataBean) {
        LogUtils.d("name=========" + SwitchActivity.class.getName());
        LogUtils.d("接收到数据了------" + JsonUtils.parseBeantojson(dataBean));
        // Accepts the event when its devno contains this device's number, then stores it on the
        // bean so later reads of the bean see the new state.
        if (dataBean.getDevno().contains(databean.getDevNo())) {
            LogUtils.d("更改状态=" + dataBean.getState() + "=" + dataBean.getDevno());
            databean.setDeviceObject(dataBean);
            // Re-running setShowData also refreshes the breaker readings for each status push,
            // before setSwitch applies the new on/off state.
            setShowData();
            setSwitch(dataBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for countdown details every time the screen becomes visible, which also refreshes
        // the panel after returning from the countdown screen.
        if (databean != null && databean.getCategory() != null) {
            myPresenter.countdownDetail(databean.getCategory(), databean.getDevNo(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; cancelled or empty results leave the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("delete", false)) {
                finish();
            }
            // The returned JSON replaces the bean, so later taps and reports use the settings
            // screen's version of the device.
            databean = JsonUtils.parseJsonToBean(data.getStringExtra("data"), DeviceDateBean.class);
            // Type 2 closes this screen as well.
            if (data.getIntExtra("type", 0) == 2) {
                finish();
            } else {
                if (databean != null) {
                    // The switch is re-applied only when the returned bean carries a status
                    // object, and the title follows the same home and unbound rule as initData.
                    if (databean.getDeviceObject() != null) {
                        setSwitch(databean.getDeviceObject());
                    }
                    if (databean.getHomeId() == 0) {
                        titleBar.titleMiddle.setText(databean.getCategoryName());
                        titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                    } else {
                        titleBar.titleMiddle.setText(databean.getDevName());
                        titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so status pushes no longer reach this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void setSwitch(DeviceObject dataBean) {
        LogUtils.d("deviceObject==" + JsonUtils.parseBeantojson(dataBean));
        // A missing status object counts as offline, and the offline overlay is shown.
        if (dataBean == null || dataBean.getConnected() == 0) {
            includeOutline.setVisibility(View.VISIBLE);
        } else {
            includeOutline.setVisibility(View.GONE);
        }
        // Unbound devices never show the switch, usage or countdown panels, whatever the report
        // says.
        if (databean.getHomeId() == 0) {
            titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
            ltSwitch.setVisibility(View.GONE);
            ltTodayuse.setVisibility(View.GONE);
            rtSinglep.setVisibility(View.GONE);
            ltCountdown.setVisibility(View.GONE);
        } else {
            titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
        }
        setBgState(dataBean);
    }

    private void setBgState(DeviceObject dataBean) {
        // Any report ends the pending ripple started by a toggle tap, whether or not the state
        // actually changed.
        riplayout.stopRippleAnimation();
        if (dataBean == null || dataBean.getConnected() == 0) {
            // Going offline re-arms first, so the next online report sets the background directly
            // instead of animating from a stale colour.
            first = true;//未连接状态
            STATE = 0;
            STATEGATEWAY = 0;
            ltTodayuse.setVisibility(View.GONE);
            ltSwitch.setVisibility(View.GONE);
            ltCountdown.setVisibility(View.GONE);
            ltRcbcontent.setVisibility(View.GONE);
            tvWmode.setVisibility(View.GONE);
            ivSwitch.setImageResource(GetImageUtils.getImage(databean.getCategory(), databean.getProtoInfo()));
            // The switch is disabled while offline, so no toggle can be sent.
            ivSwitch.setEnabled(false);
        } else {
            STATEGATEWAY = 1;//网关在线状态
            ivSwitch.setImageResource(GetImageUtils.getImage(databean.getCategory(), databean.getProtoInfo()));
            // A null state leaves STATE, the background and the on image unchanged; only the mode
            // labels below still update.
            if (dataBean.getState() != null) {
                if (dataBean.getState() == 1) {
                    // The first report after load or reconnect sets the open colour directly.
                    if (first) {
                        ltBg.setBackgroundResource(R.color.bg_switchopen);
                        first = false;
                    } else {
                        // Animates only on a real off-to-on change; a repeated on report keeps the
                        // colour as is.
                        if (STATE == 0) {
                            // ObjectAnimator drives the layout's setBackgroundColor between the
                            // two ARGB values over 500 ms. ArgbEvaluator blends each colour
                            // channel separately instead of interpolating the packed int.
                            ValueAnimator bgColor = ObjectAnimator.ofInt(ltBg, "backgroundColor", 0xFF525C66, 0xFF19988F);
                            bgColor.setDuration(500);
                            bgColor.setEvaluator(new ArgbEvaluator());
                            bgColor.setRepeatCount(0);
                            bgColor.setRepeatMode(ValueAnimator.REVERSE);
                            bgColor.start();
                        }
                    }
                    STATE = 1;
                } else {
                    // Off reports swap in the off image, replacing the generic image set above.
                    ivSwitch.setImageResource(GetImageUtils.getImageOff(databean.getCategory(), databean.getProtoInfo()));
                    if (first) {
                        ltBg.setBackgroundResource(R.color.bg_switchclose);
                        first = false;
                    } else {
                        // Mirrors the on branch: only an on-to-off change animates, in the reverse
                        // direction.
                        if (STATE == 1) {
                            ValueAnimator bgColor = ObjectAnimator.ofInt(ltBg, "backgroundColor", 0xFF19988F, 0xFF525C66);
                            bgColor.setDuration(500);
                            bgColor.setEvaluator(new ArgbEvaluator());
                            bgColor.setRepeatCount(0);
                            bgColor.setRepeatMode(ValueAnimator.REVERSE);
                            bgColor.start();
                        }
                    }
                    STATE = 0;
                }
            }
            // Category matching compares whole entries of this list, so only an exact category
            // name counts.
            if (Arrays.asList("W3QF1 W3QF3 W3RCB1 W3RCB3 W3S W3ZQF1 W3ZRCB1 W3ZQF2 W3ZRCB2".split(" ")).contains(databean.getCategory())) {
                tvWmode.setVisibility(View.VISIBLE);
                // Wmode picks the label and whether the switch is usable: 0 enables it with the
                // normal image, and any other value disables it with the manual image.
                if (dataBean.getWmode() != null) {//0-自动模式 1-手动模式
                    if (dataBean.getWmode() == 0) {
                        tvWmode.setText("自动模式");
                        ivSwitch.setEnabled(true);
                        ivSwitch.setImageResource(R.mipmap.switch_originstate);
                    } else {
                        tvWmode.setText("手动模式");
                        ivSwitch.setEnabled(false);
                        ivSwitch.setImageResource(R.mipmap.switch_handmode);
                    }
                    // For this subset the four wmode values 0 to 3 override the label and
                    // enablement above. Only 0 leaves the switch usable, and values outside 0 to 3
                    // keep the earlier result.
                    if ("W3ZQF1 W3ZRCB1 W3ZQF2 W3ZRCB2".contains(databean.getCategory())) {
                        if (dataBean.getWmode() == 0) {
                            tvWmode.setText("自动+远程模式");
                            ivSwitch.setEnabled(true);
                            ivSwitch.setImageResource(R.mipmap.switch_originstate);
                        } else if (dataBean.getWmode() == 1) {
                            tvWmode.setText("手动+远程模式");
                            ivSwitch.setEnabled(false);
                            ivSwitch.setImageResource(R.mipmap.switch_handmode);
                        } else if (dataBean.getWmode() == 2) {
                            tvWmode.setText("自动+本地模式");
                            ivSwitch.setEnabled(false);
                            ivSwitch.setImageResource(R.mipmap.switch_handmode);
                        } else if (dataBean.getWmode() == 3) {
                            tvWmode.setText("手动+本地模式");
                            ivSwitch.setEnabled(false);
                            ivSwitch.setImageResource(R.mipmap.switch_handmode);
                        }
                        // Power source values 0 to 3 append a supply label after a separator to
                        // the mode text; other values append nothing.
                        if (dataBean.getPsource() != null) {
                            if (dataBean.getPsource() == 0) {
                                tvWmode.append(" | 市电供电");
                            } else if (dataBean.getPsource() == 1) {
                                tvWmode.append(" | 交流油机供电");
                            } else if (dataBean.getPsource() == 2) {
                                tvWmode.append(" | 直流油机供电");
                            } else if (dataBean.getPsource() == 3) {
                                tvWmode.append(" | 电池供电");
                            }
                        }

                    }
                }
            } else {
                tvWmode.setVisibility(View.GONE);
            }
            //断路器不可操作状态
            if (!databean.isEnableRemoteControl()) {
                ivSwitch.setEnabled(false);
                ivSwitch.setImageResource(R.mipmap.switch_handmode);
            }

        }
    }

    /**
     * Sends a "turn" command whose parameters are the JSON of a one-entry map with the requested
     * state. The UI changes only when a later status report arrives.
     */
    private void turn(int state) {
        LogUtils.d("开关控制===================" + state);
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("state", state);
        myPresenter.control(databean.getDevNo(), "turn", JsonUtils.parseBeantojson(parmas));
    }

    private void setRcbStatus(W1Status results) {
        setDyDl(results);
        initAdapter(results);
    }

    private void initAdapter(W1Status results) {
        // Null or empty icon lists leave the existing grid untouched.
        if (results != null && results.getData().getWarnIcons() != null && results.getData().getWarnIcons().size() > 0) {
            if (adapter == null) {
                adapter = new CommonRecyclerViewAdapter<W1Status.DataBean.WarnIconsBean>(this, mDatas) {

                    @Override
                    public int getLayoutViewId(int viewType) {
                        return R.layout.item_homepage_switch;
                    }

                    @Override
                    public void convert(CommonRecyclerViewHolder holder, W1Status.DataBean.WarnIconsBean item, int position) {
                        holder.setImage(R.id.iv_qianya, item.getIcon());
                    }
                };
                LinearLayoutManager lm = new LinearLayoutManager(this);
                lm.setOrientation(LinearLayoutManager.HORIZONTAL);
                GridLayoutManager layoutManager;
                // More than seven icons are split over two rows: for example, 9 icons give (9+1)/2
                // = 5 columns, with 5 on the first row and 4 on the second. Seven or fewer sit in
                // one row with one column each.
                if (results.getData().getWarnIcons().size() > 7) {
                    layoutManager = new GridLayoutManager(this, (results.getData().getWarnIcons().size() + 1) / 2);

                } else {
                    layoutManager = new GridLayoutManager(this, results.getData().getWarnIcons().size());
                }
                recyclerView.setLayoutManager(layoutManager);

                // Adds 8 dp spacing between cells. This runs only with the first adapter, so the
                // decoration is not stacked on later refreshes.
                recyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(8)));
                recyclerView.setAdapter(adapter);
            }
            adapter.refreshDatas(results.getData().getWarnIcons(), true);
        }
    }

    /**
     * Fills up to three reading labels from the first three entries of the states list in order,
     * hiding a label and its divider when its entry is absent. A null list leaves all labels as
     * they were.
     */
    private void setDyDl(W1Status results) {
        if (results.getData().getStates() != null) {
            if (results.getData().getStates().size() > 0) {
                tvAn.setVisibility(View.VISIBLE);
                // Each reading is scale factor times raw value, multiplied as BigDecimal and then
                // converted to float. For example, 0.1 times 2205 gives 220.5, shown as value plus
                // unit and then the name on a second line.
                BigDecimal one = new BigDecimal(results.getData().getStates().get(0).getScaleFactor());
                BigDecimal two = new BigDecimal(results.getData().getStates().get(0).getValue());
                float value = one.multiply(two).floatValue();
                tvAn.setText(DoubleUtils.get2Double(value) + results.getData().getStates().get(0).getUnit() + "\n" + results.getData().getStates().get(0).getName());
            } else {
                tvAn.setVisibility(View.GONE);
            }
            if (results.getData().getStates().size() > 1) {
                tvV.setVisibility(View.VISIBLE);
                viewv.setVisibility(View.VISIBLE);
                BigDecimal one = new BigDecimal(results.getData().getStates().get(1).getScaleFactor());
                BigDecimal two = new BigDecimal(results.getData().getStates().get(1).getValue());
                float value = one.multiply(two).floatValue();
                tvV.setText(DoubleUtils.get2Double(value) + results.getData().getStates().get(1).getUnit() + "\n" + results.getData().getStates().get(1).getName());
            } else {
                tvV.setVisibility(View.GONE);
                viewv.setVisibility(View.GONE);
            }
            if (results.getData().getStates().size() > 2) {
                tvKw.setVisibility(View.VISIBLE);
                vieww.setVisibility(View.VISIBLE);
                BigDecimal one = new BigDecimal(results.getData().getStates().get(2).getScaleFactor());
                BigDecimal two = new BigDecimal(results.getData().getStates().get(2).getValue());
                float value = one.multiply(two).floatValue();
                tvKw.setText(DoubleUtils.get2Double(value) + results.getData().getStates().get(2).getUnit() + "\n" + results.getData().getStates().get(2).getName());
            } else {
                tvKw.setVisibility(View.GONE);
                vieww.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Gives every grid cell a bottom and left gap of the given size, except the left gap on each
     * row's first cell. It casts the layout manager, so it only works with a GridLayoutManager.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            outRect.left = space;
            //每行第一个格子不设左边距
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Positions that divide evenly by the span count start a row. For example, with 5
            // columns, positions 0 and 5 get no left gap, so the grid sits flush with the left
            // edge.
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = 0;
            }
        }
    }
}
