/*
 * Shows the devices under one gateway, whose category and devno come from the fragment arguments,
 * and lets the user add, open and switch them. initData loads the room list. onResume, the
 * pull-to-refresh hook and a successful add each reload the device list. onSuccess sorts devices
 * by isAdded into two lists that back rows 0 and 2 of a three-row RecyclerView, and device state
 * pushed over EventBus is merged into those lists in place. Adding goes through a reused popup
 * holding AddDeviceAdapter, whose confirm builds request beans off the main thread and sends them
 * in one call. Switching sends single or bulk turn commands; breaker categories go through a
 * confirmation dialog first.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.DirDevBean;
import com.solrelin.wywl.wygateway.bean.GatewayDetailEvent;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.callback.CallBackCustom;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.BeanCloneUtil;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.RecycleItemSpance;
import com.solrelin.wywl.wygateway.view.SignDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemGatewayDeviceFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {


    @BindView(R.id.home_recycleview)
    RecyclerView homeRecycleview;
    private String gcategory;
    private String gdevno;
    /**
     * Devices whose isAdded is true, filled on result 126 and bound to row 0.
     */
    private List<DirDevBean.DataBean> mdatasDeves1 = new ArrayList<>();
    /**
     * Devices not yet added. They are bound to row 2 and are the source for addAll.
     */
    private List<DirDevBean.DataBean> mdatasDeves2 = new ArrayList<>();
    /**
     * Points at whichever of the two lists the row being bound uses, and is reassigned on each
     * bind of row 0 or row 2.
     */
    private List<DirDevBean.DataBean> mdatasDevesCommon = new ArrayList<>();
    /**
     * Three empty placeholders. The convert code ignores their values; they only fix the row count
     * at three.
     */
    private List<String> mdatasDeves = new ArrayList<>();
    private CommonRecyclerViewAdapter<String> adapter;
    /**
     * Reused request body for single turn commands. It is cleared before each use so only the
     * state key is sent.
     */
    private Map<String, Integer> map = new HashMap<>();
    /**
     * Target state for a tap on a device switch, always the opposite of the device's current
     * state.
     */
    private int STATE = 0;//0 or 1
    private SignDialog signDialog;
    private SignDialog signDialogOpen;
    private VaryViewHelper varyViewHelper;
    private CommonPopupWindow paramaterPopupWindow;
    private View view;
    CheckBox cbRoom;
    private TextView tvClose;
    private TextView tvConfirm;
    private CallBackCustom callBackCustom;
    private RecyclerView recyclerviewAddDevice;
    CommonRecyclerViewAdapter<DirDevBean.DataBean> adapterAddDevice;
    /**
     * Last device list from result 126. closeAll and openAll read it, so they need a loaded list.
     */
    private DirDevBean dirDevBean;
    /**
     * Rooms from result 10, with the first room marked selected. This is attached to devices
     * before they go into the add popup.
     */
    private MyRooms myRooms;
    /**
     * Devices shown in the add popup. Both the single-add icon and addAll clear and refill it.
     */
    private List<DirDevBean.DataBean> mAddDatas = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.item_gatewaydevice_fragment;
    }

    @Override
    protected void initData() {
        // The check keeps a repeated initData from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        gcategory = getArguments().getString("category");
        gdevno = getArguments().getString("devno");
        LinearLayoutManager gridlayoutManager = new LinearLayoutManager(getContext());
        gridlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeRecycleview.addItemDecoration(new RecycleItemSpance(UIUtils.dip2px(10), 2, true));
        homeRecycleview.setLayoutManager(gridlayoutManager);
        ((SimpleItemAnimator) homeRecycleview.getItemAnimator()).setSupportsChangeAnimations(false);
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getContext(), homeRecycleview, null);
        varyViewHelper.setUpText("暂无数据,请下滑刷新");
        varyViewHelper.setUpImage(0);
        initAdapter();
        showLoading();
        // Only the room list is requested here; the device list is requested in onResume.
        myPresenter.myrooms(HomePageFragment.HOOMID);
    }

    private void initAdapter() {
        // Three rows: row 0 for added devices, row 1 for a divider layout, row 2 for devices not
        // yet added.
        mdatasDeves.add("");
        mdatasDeves.add("");
        mdatasDeves.add("");
        adapter = new CommonRecyclerViewAdapter<String>(getContext(), mdatasDeves) {
            @Override
            public int getLayoutViewId(int positon) {
                // Row 1 gets the divider layout and no binding. Rows 0 and 2 share the device-grid
                // layout.
                if (positon == 1) {
                    return R.layout.layout_line_noadd;
                } else {
                    return R.layout.item_gateway_control;
                }
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, String s, int position) {
                if (position != 1) {
                    final GridView grid_view = (GridView) holder.getView(R.id.grid_view1);
                    // The nested grid is made non-focusable so it does not take focus inside the
                    // outer list.
                    grid_view.setFocusable(false);
                    grid_view.setFocusableInTouchMode(false);
                    if (position == 0) {
                        mdatasDevesCommon = mdatasDeves1;
                    } else if (position == 2) {
                        mdatasDevesCommon = mdatasDeves2;
                    }
                    grid_view.setAdapter(new CommonAdapter<DirDevBean.DataBean>(mContext, mdatasDevesCommon, R.layout.item_gateway_device2) {

                        private ImageView ivImage;
                        private TextView tvHaveuse;
                        private ImageView ivAdd;
                        private TextView tvRoomname;

                        @Override
                        public void convert(ViewHolder holder, DirDevBean.DataBean item, int position) {
                            holder.setText(R.id.tv_name, item.getDevName());
                            holder.setText(R.id.tv_devroad, item.getTag());
                            View linearLayout = holder.getView(R.id.constraint_content);
                            ivAdd = (ImageView) holder.getView(R.id.iv_add);
                            ivImage = (ImageView) holder.getView(R.id.iv_image);
                            tvHaveuse = (TextView) holder.getView(R.id.tv_haveuse);
                            tvRoomname = (TextView) holder.getView(R.id.tv_roomname);
                            // The in-use marker shows only for a device that is added but not
                            // marked as the user's own.
                            if (item.isAdded() && !item.isMine()) {
                                tvHaveuse.setVisibility(View.VISIBLE);
                            } else {
                                tvHaveuse.setVisibility(View.GONE);
                            }
                            if (item.isAdded()) {
                                tvRoomname.setText(item.getRoomName());
                                ivAdd.setVisibility(View.GONE);
                                tvRoomname.setVisibility(View.VISIBLE);
                            } else {
                                ivAdd.setVisibility(View.VISIBLE);
                                tvRoomname.setVisibility(View.GONE);
                            }

                            ivAdd.setOnClickListener(v -> {
                                mAddDatas.clear();
                                item.setMyRooms(myRooms);
                                mAddDatas.add(item);
                                addDevicePopupWindow(mAddDatas);
                            });
                            linearLayout.setOnClickListener(v -> {
                                // Reads as (not added and IR) or (not added and MB1M3). Those two
                                // categories must be added before their detail can open. Every
                                // other device requests its detail, which arrives as result 127.
                                if (!item.isAdded() && item.getCategory().equals("IR") || !item.isAdded() && item.getCategory().equals("MB1M3")) {
                                    UIUtils.showToast("请先添加设备");
                                } else {
                                    myPresenter.devicedetail(item.getCategory(), item.getDevNo());
                                }
                            });
                            // A connected value of 0 picks the outlined background. A null states
                            // object or any other value picks the grey one.
                            if (item.getStates() != null && item.getStates().getConnected() == 0) {
                                linearLayout.setBackgroundResource(R.drawable.bgwhite_oval_stroke_outline);
                            } else {
                                linearLayout.setBackgroundResource(R.drawable.bgbgray_oval_5);
                            }
                            // The switch icon appears only when the device has a control object
                            // and remote control is enabled. A null states object leaves the icon
                            // visible with no image or click handler set here.
                            if (item.getControl() != null && item.isEnableRemoteControl()) {
                                ivImage.setVisibility(View.VISIBLE);
                                if (item.getStates() != null) {
                                    // Shown as open only when the device is both connected (1) and
                                    // on (1). For example, connected 0 with state 1 still shows
                                    // closed.
                                    if (item.getStates().getConnected() == 1 && item.getStates().getState() == 1) {
                                        ivImage.setImageResource(R.mipmap.switch_open);
                                    } else {
                                        ivImage.setImageResource(R.mipmap.switch_close);
                                    }
                                    ivImage.setOnClickListener(v -> {
                                        // Example: a current state of 1 gives STATE 0, and any
                                        // other value gives STATE 1.
                                        if (item.getStates().getState() == 1) {
                                            STATE = 0;
                                        } else {
                                            STATE = 1;
                                        }
                                        // breaker categories ask for confirmation first
                                        switch (item.getCategory()) {
                                            case "QF1": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "QF3": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "RCB1": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "RCB3": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "W3QF1": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "W3QF3": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "W3RCB1": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            case "W3RCB3": {
                                                controlDevice(STATE, item.getDevNo());
                                                break;
                                            }
                                            // Other categories send the turn command at once with
                                            // {"state": STATE} and show no dialog.
                                            default: {
                                                map.clear();
                                                map.put("state", STATE);
                                                myPresenter.control(item.getDevNo(), "turn", JsonUtils.parseBeantojson(map));
                                                break;
                                            }
                                        }
                                    });
                                }
                            } else {
                                ivImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        };
        homeRecycleview.setAdapter(adapter);
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void onSuccess(int id, Object obj) {
        switch (id) {
            // Result 126 carries the device list, which is split by isAdded. For example, 5
            // devices with 3 added gives row 0 three cells and row 2 two cells, and the callback
            // receives (5, 2).
            case 126: {
                hideLoading();
                mdatasDeves1.clear();
                mdatasDeves2.clear();
                dirDevBean = (DirDevBean) obj;
                for (int i = 0; i < dirDevBean.getData().size(); i++) {
                    if (dirDevBean.getData().get(i).isAdded()) {
                        mdatasDeves1.add(dirDevBean.getData().get(i));
                    } else {
                        mdatasDeves2.add(dirDevBean.getData().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty view shows only when both lists are empty.
                if (mdatasDeves1.size() == 0 && mdatasDeves2.size() == 0) {
                    varyViewHelper.showEmptyView();
                } else {
                    varyViewHelper.showDataView();
                }
                if (callBackCustom != null) {
                    callBackCustom.doSomeThing1(dirDevBean.getData().size(), mdatasDeves2.size());
                }
                break;
            }
            // Result 10 carries the rooms. Preselecting the first room means a device added
            // without a room tap goes to that room.
            case 10: {
                myRooms = (MyRooms) obj;
                if (myRooms.getData() != null && !myRooms.getData().isEmpty()) {
                    myRooms.getData().get(0).setSelect(true);
                }
                break;
            }
            // Result 23 follows a successful multiple add. The sticky event and the stored refresh
            // flag stay for later readers, and the device list is reloaded so the new devices move
            // to row 0.
            case 23: {
                hideLoaddialog();
                UIUtils.showToast(UIUtils.getString(getActivity(), R.string.addsuccess));
                EventBus.getDefault().postSticky(new GatewayDetailEvent(true));
                SPutils.put("refresh", "refresh");
                myPresenter.directdevs(gcategory, gdevno);
                break;
            }
            // Result 127 carries device details. The detail screen is opened through
            // StartActivityUtils with the device's category, its devNo and the data as JSON.
            case 127: {
                DeviceData deviceData = (DeviceData) obj;
                if (deviceData != null && deviceData.getData() != null) {
                    StartActivityUtils.startActivity(getActivity(), deviceData.getData().getCategory(), deviceData.getData().getDevNo(), JsonUtils.parseBeantojson(deviceData.getData()));
                }
                break;
            }
        }
    }

    @Override
    public void onfailed(int id, String msg) {
        // Any failed request hides the loading dialog and shows the message it returned.
        hideLoaddialog();
        UIUtils.showToast(msg);
    }

    /**
     * Delivered on the main thread (ThreadMode.MAIN), so it can change the lists and the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject event) {
        LogUtils.d("设备状态接收===" + JsonUtils.parseBeantojson(event));
        // A device with a matching devNo in either list gets the pushed connected value. State is
        // copied only when the event carries one. Each list's loop ends with a full refresh of the
        // adapter.
        if (mdatasDeves1 != null) {
            for (int i = 0; i < mdatasDeves1.size(); i++) {
                if (mdatasDeves1.get(i).getDevNo().equals(event.getDevno())) {
                    mdatasDeves1.get(i).getStates().setConnected(event.getConnected());
                    if (event.getState() != null)
                        mdatasDeves1.get(i).getStates().setState(event.getState());
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (mdatasDeves2 != null) {
            for (int i = 0; i < mdatasDeves2.size(); i++) {
                if (mdatasDeves2.get(i).getDevNo().equals(event.getDevno())) {
                    mdatasDeves2.get(i).getStates().setConnected(event.getConnected());
                    if (event.getState() != null)
                        mdatasDeves2.get(i).getStates().setState(event.getState());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Index of the room last tapped in the first popup row. It is applied to every device when the
     * checkbox is checked.
     */
    int positionroom;

    /**
     * 添加设备到房间
     */
    private void addDevicePopupWindow(List<DirDevBean.DataBean> devices) {
        LogUtils.d("mDatas=================" + JsonUtils.parseBeantojson(devices));
        // The popup and its views are built once and reused. The adapter and all listeners are
        // rebuilt on every call so they refer to the current devices list.
        if (paramaterPopupWindow == null) {
            //设置contentView
            paramaterPopupWindow = new CommonPopupWindow(getActivity(), R.layout.popup_select_adddevices);
            paramaterPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            view = paramaterPopupWindow.getMenuView();
            cbRoom = (CheckBox) view.findViewById(R.id.cbRoom);
            tvClose = (TextView) view.findViewById(R.id.tv_cancle);
            tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            recyclerviewAddDevice = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
        adapterAddDevice = new AddDeviceAdapter(ItemGatewayDeviceFragment.this, getActivity(), devices);
        recyclerviewAddDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerviewAddDevice.setAdapter(adapterAddDevice);
        tvClose.setOnClickListener(v -> paramaterPopupWindow.dismiss());
        tvConfirm.setOnClickListener(v -> {
            showLoading();
            paramaterPopupWindow.dismiss();
            observeAddDevices(devices);
        });
        // Checking the box applies positionroom to every device. For example, positionroom 1
        // selects room 1 and clears the rest in each device's list. Unchecking changes nothing.
        cbRoom.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                for (int i = 0; i < devices.size(); i++) {
                    for (int j = 0; j < devices.get(i).getMyRooms().getData().size(); j++) {
                        if (j == positionroom) {
                            devices.get(i).getMyRooms().getData().get(positionroom).setSelect(true);
                        } else {
                            devices.get(i).getMyRooms().getData().get(j).setSelect(false);
                        }
                    }
                }
                adapterAddDevice.notifyDataSetChanged();
            }
        });
        // However the popup closes, backgroundAlpha is set back to 1.0f, undoing the 0.6f set
        // below.
        paramaterPopupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
        paramaterPopupWindow.showAtLocation(homeRecycleview, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }

    /**
     * Builds the request list on a computation thread and sends it from the main thread as one
     * JSON array. Any exception while building, such as a non-numeric stored user id, reaches the
     * error consumer, which hides the loading dialog.
     */
    private void observeAddDevices(List<DirDevBean.DataBean> devices) {
        Observable.create((ObservableOnSubscribe<List<DeviceDateBean>>) e -> e.onNext(getHttpAddDevices(devices)))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<DeviceDateBean>>) s -> {
                    LogUtils.e("接收到处理数据了=" + s.size());
                    LogUtils.d("devicesAdd==========" + JsonUtils.parseBeantojson(s));
                    myPresenter.addDeviceMultiple(JsonUtils.parseBeantojson(s));
                }, throwable -> {
                    hideLoaddialog();
                    LogUtils.e("devicesAdd error=" + throwable.getMessage());
                });
    }

    private List<DeviceDateBean> getHttpAddDevices(List<DirDevBean.DataBean> devices) {
        List<DeviceDateBean> devicesAdd = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            try {
                // Pauses 200 ms before each entry, so n devices delay the request by about n × 200
                // ms. This runs off the main thread, so it does not block the UI.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DeviceDateBean deviceDate = new DeviceDateBean();
            deviceDate.setGatewayCategory(gcategory);
            deviceDate.setGatewayNo(gdevno);
            deviceDate.setCategory(devices.get(i).getCategory());
            deviceDate.setDevNo(devices.get(i).getDevNo());
            deviceDate.setIcon(devices.get(i).getIcon());
            deviceDate.setHomeId(HomePageFragment.HOOMID);
            deviceDate.setMarketCode(devices.get(i).getMarketCode());
            deviceDate.setProtoInfo(devices.get(i).getTag());
            deviceDate.setPuid(devices.get(i).getPuid());
            // A name typed in the popup wins. An empty or null DevNameLs falls back to the device
            // name.
            deviceDate.setDevName(TextUtils.isEmpty(devices.get(i).getDevNameLs()) ? devices.get(i).getDevName() : devices.get(i).getDevNameLs());
            MyRooms myRoomes = devices.get(i).getMyRooms();
            // If several rooms are selected, the last one in list order wins. If none are
            // selected, the room name and id stay unset.
            for (int j = 0; j < myRoomes.getData().size(); j++) {
                if (myRoomes.getData().get(j).isSelect()) {
                    deviceDate.setRoomName(myRoomes.getData().get(j).getRoomName());
                    deviceDate.setRoomId(myRoomes.getData().get(j).getId());
                }
            }
            String userid = SPutils.get("userid");
            // The owner id is set only when a user id is stored, and that value must parse as an
            // int.
            if (!TextUtils.isEmpty(userid)) {
                deviceDate.setOwnerId(Integer.parseInt(userid));
            }
            devicesAdd.add(deviceDate);
        }
        return devicesAdd;
    }

    /**
     * 设备控制
     */
    private void controlDevice(int state, String devno) {
        String content, remind;
        // State 0 uses the disconnect wording and any other value uses the close wording. The
        // right button's label matches.
        if (state == 0) {
            content = "确定要断开吗?";
            remind = "断开";
        } else {
            content = "确定要闭合吗?";
            remind = "闭合";
        }
        signDialog = new SignDialog.Builder(getActivity())
                .setTitleText(UIUtils.getString(getActivity(), R.string.string_alarm))
                .setContentText(content)
                .setRightText(remind)
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialog.dismiss();
                    }
                })
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the right button sends the command; the left button just dismisses
                        // the dialog.
                        signDialog.dismiss();
                        map.clear();
                        map.put("state", state);
                        myPresenter.control(devno, "turn", JsonUtils.parseBeantojson(map));
                    }
                })
                .create();
        signDialog.show();
    }

    /**
     * 键盘隐藏
     */
    protected void hideKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null field is skipped. Otherwise the keyboard is hidden using the field's window
        // token.
        if (v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void addAll() {
        // Only devices not yet added are offered. With none, only a toast shows.
        if (mdatasDeves2.size() == 0) {
            UIUtils.showToast("暂无可添加的设备");
        } else {
            mAddDatas.clear();
            for (int i = 0; i < mdatasDeves2.size(); i++) {
                // Each device gets the room list passed through BeanCloneUtil.cloneTo. The
                // single-add icon instead attaches the fragment's own myRooms object.
                mdatasDeves2.get(i).setMyRooms(BeanCloneUtil.cloneTo(myRooms));
            }
            mAddDatas.addAll(mdatasDeves2);
            addDevicePopupWindow(mAddDatas);
        }
    }

    /**
     * Asks for confirmation, then sends one bulk turn command with state 0. It covers every device
     * in the last loaded list that has remote control enabled, as {devnoList, service: turn,
     * payload: {state: 0}}.
     */
    public void closeAll() {
        signDialogOpen = new SignDialog.Builder(getActivity())
                .setTitleText(UIUtils.getString(getActivity(), R.string.string_alarm))
                .setContentText("确定要全关吗?")
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialogOpen.dismiss();
                    }
                })
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialogOpen.dismiss();
                        List<String> devnoList = new ArrayList<>();
                        for (int i = 0; i < dirDevBean.getData().size(); i++) {
                            if (dirDevBean.getData().get(i).isEnableRemoteControl()) {
                                devnoList.add(dirDevBean.getData().get(i).getDevNo());
                            }
                        }
                        Map<String, Object> map = new HashMap<>();
                        Map<String, Integer> payload = new HashMap<>();
                        payload.put("state", 0);
                        map.put("devnoList", devnoList);
                        map.put("service", "turn");
                        map.put("payload", payload);
                        myPresenter.controlmultiple(JsonUtils.parseBeantojson(map));
                    }
                })
                .create();
        signDialogOpen.show();
    }

    /**
     * Same flow as closeAll, but with payload state 1.
     */
    public void openAll() {
        signDialogOpen = new SignDialog.Builder(getActivity())
                .setTitleText(UIUtils.getString(getActivity(), R.string.string_alarm))
                .setContentText("确定要全开吗?")
                .setLeftOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialogOpen.dismiss();
                    }
                })
                .setRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signDialogOpen.dismiss();
                        List<String> devnoList = new ArrayList<>();
                        for (int i = 0; i < dirDevBean.getData().size(); i++) {
                            if (dirDevBean.getData().get(i).isEnableRemoteControl()) {
                                devnoList.add(dirDevBean.getData().get(i).getDevNo());
                            }
                        }
                        Map<String, Object> map = new HashMap<>();
                        Map<String, Integer> payload = new HashMap<>();
                        payload.put("state", 1);
                        map.put("devnoList", devnoList);
                        map.put("service", "turn");
                        map.put("payload", payload);
                        myPresenter.controlmultiple(JsonUtils.parseBeantojson(map));
                    }
                })
                .create();
        signDialogOpen.show();
    }

    public void setCallBackCustomListener(CallBackCustom callBackCustomListener) {
        callBackCustom = callBackCustomListener;
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }


    /**
     * Pull-to-refresh reloads only the device list, not the rooms.
     */
    public void setSwipRefresh() {//下拉刷新
        myPresenter.directdevs(gcategory, gdevno);
    }

    @Override
    public void onResume() {
        super.onResume();
        myPresenter.directdevs(gcategory, gdevno);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        EventBus.getDefault().unregister(this);
    }
}
