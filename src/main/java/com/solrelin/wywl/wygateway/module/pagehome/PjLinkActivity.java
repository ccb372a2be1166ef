/*
 * Drives a single projector screen: it shows whether the device is online and on, offers power on
 * or off through a confirm dialog, and guides linking a gateway or correcting the device IP when
 * the device is offline. Device state lives in dateBean, which is reloaded from the DeviceUtils
 * cache in onResume, replaced by presenter results and settings-screen results, and updated by
 * EventBus device reports. Every path that changes it ends in setSwitch, which redraws the switch,
 * background and status text. When offline, setSwitch calls setGateway, which sets unlineType and
 * so decides what the bt_link button does.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.MQTT.MqttSwitchUtils;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.AbilitiesBean;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.mesh.LinkGateWayBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.GetImageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.RippleLayout;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PjLinkActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {


    @BindView(R.id.bt_link)
    Button btLink;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.riplayout)
    RippleLayout riplayout;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ltBg)
    ConstraintLayout ltBg;

    private Context context;
    private SignDialog signDialog;
    /**
     * Both request codes tell apart the two screens whose results arrive in onActivityResult.
     */
    private static final int REQUESTCODE = 0x110;
    private static final int REQUEST_CODE_IP = 0x133;
    private String category;
    private String devno;
    private DeviceDateBean dateBean;
    /**
     * Set only by setSwitch while the device is online: 1 when the reported state is 1, otherwise
     * 0. The iv_switch click passes it to controlDevice as the current state.
     */
    private int STATE;
    /**
     * Written by setGateway (0) and setIpAddress (1); on a bt_link click, 0 queries gateways to
     * link and any other value opens the IP screen.
     */
    private int unlineType;//0表示未绑定,1表示ip修改
    private TextView tvClose;
    private TextView tvCancle;
    private CommonPopupWindow commonPopupWindow;

    /**
     * The state argument is the current state, so the command sent is its opposite. For example,
     * with STATE 1 the dialog asks to power off and its right button calls turn(0); with STATE 0
     * it calls turn(1).
     */
    private void controlDevice(final int state) {
        String text1 = "";
        String text2 = "";
        if (state == 0) {
            text1 = "请确认投影仪是否需要开机";
            text2 = "开机";
        } else {
            text1 = "请确认投影仪是否需要关机";
            text2 = "关机";
        }

        signDialog = new SignDialog.Builder(context)
                .setTitleText(UIUtils.getString(context, R.string.string_alarm))
                .setContentText(text1)
                .setRightText(text2)
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                    }
                })
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                        // The in-progress image and ripple stay until onMessageEventAsync receives
                        // a matching device report, stops the ripple and redraws through
                        // setSwitch.
                        ivSwitch.setImageResource(GetImageUtils.getImageDoing(dateBean.getCategory(), dateBean.getProtoInfo()));
                        riplayout.startRippleAnimation();
                        if (state == 0) {
                            turn(1);
                        } else {
                            turn(0);
                        }

                    }
                })
                .create();
        signDialog.show();
    }

    /**
     * 查询可关联的网关
     */
    private void createLinkGateWay() {

        // Offers only gateways returned for this device number. An empty or null list shows a
        // toast; unsuccessful responses show nothing and failures show a toast.
        Call<GatewaysOfHome> belongGateways = RetrofitManager.getInstance().getBelongGateways(dateBean.getDevNo());
        belongGateways.enqueue(new Callback<GatewaysOfHome>() {
            @Override
            public void onResponse(Call<GatewaysOfHome> call, Response<GatewaysOfHome> response) {
                if (response.isSuccessful()) {
                    List<GatewaysOfHome.DataBean> data = response.body().getData();
                    if (data != null && data.size() > 0) {
                        showSelectPopup(data);
                    } else {
                        UIUtils.showToast("没有可关联的设备");
                    }
                }
            }

            @Override
            public void onFailure(Call<GatewaysOfHome> call, Throwable t) {
                UIUtils.showToast("查询网关失败");
            }
        });
    }


    /**
     * The bean is posted as JSON. On success the "refresh" key is written to SPutils and the
     * presenter is asked for the device detail, which comes back through onSuccess with type 127.
     * Both outcomes hide the loading dialog.
     */
    private void httpLinkGateway(LinkGateWayBean bean) {
        Call<DeviceData> deviceDataCall = RetrofitManager.getInstance().linkGateway(PostBody.toBody(JsonUtils.parseBeantojson(bean)));
        deviceDataCall.enqueue(new MyCallback<DeviceData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(int code, String message) {
                hideLoaddialog();
                UIUtils.showToast(message);
            }

            @Override
            public void onSuccess(DeviceData result) {
                hideLoaddialog();
                UIUtils.showToast("关联网关成功");
                SPutils.put("refresh", "refresh");
                myPresenter.devicedetail(category, devno);
            }
        });
    }

    /**
     * The request carries the chosen gateway's category and number and a list holding only this
     * device's number. enqueue in httpLinkGateway returns at once, so the loading dialog is up
     * before either callback can hide it.
     */
    private void linkGateWay(GatewaysOfHome.DataBean dataBean) {
        LinkGateWayBean gateWayBean = new LinkGateWayBean();
        gateWayBean.GatewayCategory = dataBean.getCategory();
        gateWayBean.GatewayNo = dataBean.getDevNo();
        List<String> strings = new ArrayList<>();
        strings.add(0, this.dateBean.getDevNo());
        gateWayBean.DevNoList = strings.toArray(new String[0]);
        httpLinkGateway(gateWayBean);
        showLoaddialog();
    }

    /**
     * There are three outcomes. An empty gateway number or the literal "notbind" shows the link
     * prompt and sets type 0. A gateway found in DeviceUtils with connected equal to 1 leads to
     * the IP hint. Anything else, including a gateway not found in the cache, shows the offline
     * text and hides the button.
     */
    private void setGateway() {
        if (TextUtils.isEmpty(dateBean.getGatewayNo()) || TextUtils.equals(dateBean.getGatewayNo(), "notbind")) {
            tvContent.setText("未关联网关,请先关联网关");
            btLink.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            btLink.setText("关联网关");
            unlineType = 0;
        } else {
            //判断网关是否在线
            GatewaysOfHome.DataBean gatewayDev = DeviceUtils.getGatewayDev(dateBean.getGatewayNo());
            if (gatewayDev != null && gatewayDev.getStates().getConnected() == 1) {
                setIpAddress();
            } else {
                tvContent.setText("网关离线,请检查网关的网络状态");
                tvContent.setVisibility(View.VISIBLE);
                btLink.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The IP comes from the "ip" field of the devParams JSON. With empty devParams the hint shows
     * a blank address. Sets type 1 so bt_link opens the IP screen.
     */
    private void setIpAddress() {
        String devParams = dateBean.getDevParams();
        String ip = "";
        if (!TextUtils.isEmpty(devParams)) {
            ip = JsonUtils.getFieldValue(devParams, "ip");
        }
        tvContent.setText("1.请确认投影仪是否通电；\n2.请在投影仪上确认其IP地址是否\n为：" + ip + "\n如果不是，请点击 ");
        btLink.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        btLink.setText("修改IP地址");
        unlineType = 1;
    }

    /**
     * A null object or connected equal to 0 gives the offline look and hands off to setGateway.
     * Otherwise the hint and button are hidden and only a state of exactly 1 counts as on, so a
     * state of 2 is drawn as closed and sets STATE to 0.
     */
    private void setSwitch(DeviceObject deviceObject) {
        LogUtils.d("deviceObject===" + JsonUtils.parseBeantojson(deviceObject));
        if (deviceObject == null || deviceObject.getConnected() == 0) {
            ivSwitch.setImageResource(R.mipmap.switch_unline);
            ltBg.setBackgroundResource(R.color.bg_switchclose);
            tvState.setText("设备离线");
            setGateway();

        } else {
            btLink.setVisibility(View.VISIBLE);
            btLink.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            ivSwitch.setImageResource(R.mipmap.switch_originstate);
            if (deviceObject.getState() == 1) {
                ltBg.setBackgroundResource(R.color.bg_switchopen);
                tvState.setText("设备已开启");
                STATE = 1;
            } else {
                tvState.setText("设备已关闭");
                ltBg.setBackgroundResource(R.color.bg_switchclose);
                STATE = 0;
            }
        }
    }

    /**
     * 选择要关联的网关
     */
    private void showSelectPopup(final List<GatewaysOfHome.DataBean> data) {
        // The popup and its title and cancel views are created once and reused. The title, adapter
        // and listeners are set again on each call so they use the latest data list.
        LogUtils.e("data==============" + JsonUtils.parseBeantojson(data));
        if (commonPopupWindow == null) {
            commonPopupWindow = new CommonPopupWindow(this, R.layout.popup_listview);
            commonPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            tvClose = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_close);
            tvCancle = (TextView) commonPopupWindow.getMenuView().findViewById(R.id.tv_cancle);
        }

        // The labels keep the same order as data, so one position indexes both the list row and
        // the gateway bean.
        final List<String> strings = new ArrayList<>();
        tvClose.setText(UIUtils.getString(R.string.string_selecte_gateway));
        for (int i = 0; i < data.size(); i++) {
            strings.add(data.get(i).getDevName());
        }

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupWindow.dismiss();
            }
        });
        ListView lv_listview = (ListView) commonPopupWindow.getMenuView().findViewById(R.id.lv_listview);
        lv_listview.setAdapter(new CommonAdapter<String>(PjLinkActivity.this, strings, R.layout.popup_gateway_line) {
            private boolean isOnline;

            @Override
            public void convert(ViewHolder holder, String _item, int position) {
                if (position < 0) {
                    return;
                }
                GatewaysOfHome.DataBean deviceData = data.get(position);
                if (1 == 0) {
                    isOnline = false;
                } else {
                    isOnline = true;
                }
                holder.setViewVisible(R.id.tv_gateway_line, isOnline ? View.INVISIBLE : View.VISIBLE);
                holder.setText(R.id.tv_gatewayname, deviceData.getDevName());
                holder.setViewBg(R.id.tv_gatewayname, isOnline ? Color.BLACK : R.color.color_969899);
            }
        });
        // The background is dimmed to 0.6 while the popup shows, and every dismissal, whether by
        // cancel or by picking a row, restores it to 1.
        commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // A tap closes the popup and links the gateway at the same index in data.
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) {
                    return;
                }
                commonPopupWindow.dismiss();
                linkGateWay(data.get(position));
            }
        });
        commonPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }


    /**
     * Each ability with type 2 and identity "turn" gets one turnOn call with its own topic and
     * payload templates. If none match, nothing is sent and the ripple started in controlDevice
     * keeps running until a report arrives.
     */
    private void turn(int state) {
        LogUtils.d("开关控制===================" + state);
        for (int i = 0; i < dateBean.getAbilities().size(); i++) {
            if (dateBean.getAbilities().get(i).getAbilityType() == 2 && dateBean.getAbilities().get(i).getAbilityIdentity().equals("turn")) {
                MqttSwitchUtils.turnOn(state, dateBean.getAbilities().get(i).getTopicTemplate(), dateBean.getAbilities().get(i).getPayloadTemplate());
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_pjlink;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // Opens the settings screen for this device number; its result is handled under
            // REQUESTCODE.
            case R.id.title_image_right:
                Intent intent = new Intent(PjLinkActivity.this, PjLinkDeviceSettingActivity.class);
                intent.putExtra("devno", devno);
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.iv_switch:// 开关
                controlDevice(STATE);
                break;
            case R.id.bt_link:
                if (unlineType == 0) {
                    createLinkGateWay();
                } else {
                    Intent iplIntent = new Intent();
                    iplIntent.setClass(PjLinkActivity.this, PjlinkSetIpActivity.class);
                    // The whole device bean is passed as JSON; the new address comes back as
                    // "ipStr" under REQUEST_CODE_IP.
                    iplIntent.putExtra("data", JsonUtils.parseBeantojson(dateBean));
                    UIUtils.startActivityForResult(iplIntent, REQUEST_CODE_IP);
                }
                break;


        }
    }


    @Override
    protected void initData() {
        // category and devno are used later for the presenter's devicedetail call and the
        // DeviceUtils lookups.
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        context = this;
        // Registering here is what delivers DeviceObject events to onMessageEventAsync; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        ViewUtils.setOnClickListeners(this, ivSwitch, btLink);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, as is a result with null data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    if (data == null) return;
                    boolean delete = data.getBooleanExtra("delete", false);
                    if (delete) {
                        finish();
                    }
                    String data1 = data.getStringExtra("data");
                    dateBean = JsonUtils.parseJsonToBean(data1, DeviceDateBean.class);
                    // Type 2 closes the screen. Otherwise the switch is redrawn and the title
                    // follows homeId: 0 shows the category name with the add icon, and any other
                    // value shows the device name with the settings icon.
                    int type = data.getIntExtra("type", 0);
                    if (type == 2) {
                        finish();
                    } else {
                        if (dateBean != null) {
                            setSwitch(dateBean.getDeviceObject());
                            if (dateBean.getHomeId() == 0) {
                                titleBar.titleMiddle.setText(dateBean.getCategoryName());
                                titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                            } else {
                                titleBar.titleMiddle.setText(dateBean.getDevName());
                                titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
                            }
                        }
                    }

                    break;

                case REQUEST_CODE_IP:
                    if (data == null) return;
                    String ipStr = data.getStringExtra("ipStr");
                    // devParams is replaced as a whole by a JSON map holding only "ip". setGateway
                    // then runs again, so the new address shows only when the gateway is found
                    // online.
                    Map<String, String> map = new HashMap<>();
                    map.put("ip", ipStr);
                    dateBean.setDevParams(JsonUtils.parseBeantojson(map));
                    setGateway();
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. An event matches when its device number
     * contains this device's number as a substring, not only when the two are equal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject deviceObject) {
        LogUtils.d("name=========" + PjLinkActivity.class.getName());
        LogUtils.d("接收到数据了------" + JsonUtils.parseBeantojson(deviceObject));
        if (deviceObject.getDevno().contains(dateBean.getDevNo())) {
            LogUtils.d("更改状态=" + deviceObject.getState() + "=" + deviceObject.getDevno());
            dateBean.setDeviceObject(deviceObject);
            riplayout.stopRippleAnimation();
            setSwitch(deviceObject);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("dateBean===" + JsonUtils.parseBeantojson(dateBean));
        dateBean = DeviceUtils.getDevice(devno);
        titleBar.titleMiddle.setText(dateBean.getDevName());
        setSwitch(dateBean.getDeviceObject());
    }

    @Override
    public void onSuccess(int type, Object data) {
        if (type == 127) {
            DeviceData deviceDate = (DeviceData) data;
            if (deviceDate != null) {
                this.dateBean = deviceDate.getData();
                DeviceUtils.resetDevice(devno, dateBean);
                setSwitch(dateBean.getDeviceObject());
            }
        }
    }

    @Override
    public void onfailed(int type, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
