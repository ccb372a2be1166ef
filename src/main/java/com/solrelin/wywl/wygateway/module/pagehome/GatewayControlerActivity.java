/*
 * Lists the sub-devices of one gateway circuit, lets the user open or close them singly or all at
 * once, and adds devices not yet added to rooms fetched for HomePageFragment.HOOMID. Each onResume
 * and each pull-to-refresh asks the presenter for the circuit list. onSuccess splits its subs into
 * added and not-added lists, which a three-row RecyclerView shows as two grids with a
 * layout_line_noadd row between them. Rooms are requested in initData and must have arrived before
 * the add popup opens; the popup collects a name and room per device, a background step turns
 * these into request beans for addDeviceMultiple, and a successful add reloads the circuit list.
 * Status pushes over EventBus patch the states of listed devices in place.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.CircuitData;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.GatewayDetailEvent;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.BeanCloneUtil;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;
import com.solrelin.wywl.wygateway.view.RecycleItemSpance;
import com.solrelin.wywl.wygateway.view.SignDialog;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.solrelin.wywl.wygateway.view.pulltorefresh.RefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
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

/**
 * Implements the view side of HomeDataContract; the presenter made in initPresenter answers
 * through onSuccess, onfailed and the two loading callbacks.
 */
public class GatewayControlerActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {


    @BindView(R.id.home_recycleview)
    RecyclerView homeRecycleview;
    @BindView(R.id.swiprefresh)
    PulltoRefreshview swiprefresh;
    @BindView(R.id.tv_allopen)
    TextView tvAllopen;
    @BindView(R.id.tv_allclose)
    TextView tvAllclose;
    @BindView(R.id.tv_alladd)
    TextView tvAlladd;
    @BindView(R.id.lt_container)
    LinearLayout ltContainer;


    /**
     * Built on the first add and reused for every later one; only its adapter and listeners are
     * replaced on each opening.
     */
    private CommonPopupWindow paramaterPopupWindow;
    private VaryViewHelper varyViewHelper;
    /**
     * Latest circuit response, null until the first type 125 result; the bulk switch buttons, the
     * per-device switch and the add request builder all read it.
     */
    private CircuitData circuitData;
    /**
     * Holds three empty placeholder strings so the outer adapter has three rows; the strings
     * themselves are never shown.
     */
    private List<String> mdatasDeves = new ArrayList<>();//列表所有的集合
    private List<CircuitData.DataBean.SubsBean> mdatasDeves1 = new ArrayList<>();//列表已添加的集合
    private List<CircuitData.DataBean.SubsBean> mdatasDeves2 = new ArrayList<>();//列表未添加的集合
    /**
     * Points at mdatasDeves1 or mdatasDeves2 while a grid row binds, so the grid adapter built
     * there shares that list object and sees later clear and add calls on it.
     */
    private List<CircuitData.DataBean.SubsBean> mdatasDevesCommon = new ArrayList<>();//公用的集合
    /**
     * Devices handed to the add popup; cleared and refilled on each opening with either all
     * not-added devices or a single one.
     */
    private List<CircuitData.DataBean.SubsBean> mAddDatas = new ArrayList<>();//添加设备列表
    /**
     * Rooms set by the type 10 result; null until then, which roomsLoaded checks.
     */
    private MyRooms myRooms;
    private CommonRecyclerViewAdapter<String> adapter;
    private CommonAdapter<CircuitData.DataBean.SubsBean> gridViewAdapter;
    private Context context;
    /**
     * Set to the requested state when a single switch is tapped: 0 when a close is sent, 1 when an
     * open is sent.
     */
    private int STATE = 0;
    /**
     * Ability of the control block, sent as the service of every switch request; it keeps its
     * previous value if a response has no control block.
     */
    private String ability;
    /**
     * Read from the launching intent in initData; the last four identify the circuit in every
     * controCircuits call.
     */
    private String controlName,gcategory,gdevno,category,chipId;
    /**
     * Room index last tapped on the first device in the add popup; the apply-to-all checkbox
     * copies it to every device. Starts at 0.
     */
    int positionroom;
    /**
     * Shared by the open-all and close-all dialogs; their listeners dismiss whichever dialog was
     * assigned here last.
     */
    private SignDialog signDialogOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_gatewaycontroler;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Both bulk buttons only ask for confirmation; the request is built when the right button
        // is pressed, from whatever circuitData holds at that moment.
        switch (v.getId()) {
            case R.id.tv_allopen:
                signDialogOpen = new SignDialog.Builder(this)
                        .setTitleText(UIUtils.getString(context, R.string.string_alarm))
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
                                // A dialog can be confirmed before the first circuit response
                                // arrives; then nothing is sent.
                                if (circuitData == null || circuitData.getData() == null) {
                                    return;
                                }
                                // Every sub of the circuit is targeted, added or not; three subs
                                // give a devnoList of three device numbers.
                                for (int i = 0; i < circuitData.getData().getSubs().size(); i++) {
                                    devnoList.add(circuitData.getData().getSubs().get(i).getDevNo());
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("devnoList", devnoList);
                                map.put("service", ability);
                                // The open payload comes from the control block, and onSuccess
                                // shows these buttons only when that block is present.
                                map.put("payload", circuitData.getData().getControl().getOpen());
                                // The map goes out as one JSON body holding devnoList, service and
                                // payload.
                                myPresenter.controlmultiple(JsonUtils.parseBeantojson(map));
                            }
                        })
                        .create();
                signDialogOpen.show();
                break;
            case R.id.tv_allclose:
                signDialogOpen = new SignDialog.Builder(this)
                        .setTitleText(UIUtils.getString(context, R.string.string_alarm))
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
                                if (circuitData == null || circuitData.getData() == null) {
                                    return;
                                }
                                for (int i = 0; i < circuitData.getData().getSubs().size(); i++) {
                                    devnoList.add(circuitData.getData().getSubs().get(i).getDevNo());
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("devnoList", devnoList);
                                map.put("service", ability);
                                // Same request as open-all, with the close payload in place of the
                                // open one.
                                map.put("payload", circuitData.getData().getControl().getClose());
                                myPresenter.controlmultiple(JsonUtils.parseBeantojson(map));

                            }
                        })
                        .create();
                signDialogOpen.show();
                break;
            case R.id.tv_alladd:
                // mdatasDeves2 is the not-added list built from the last type 125 result.
                if (mdatasDeves2.size() == 0) {
                    UIUtils.showToast("暂无可添加的设备");
                    return;
                }
                if (!roomsLoaded()) {
                    return;
                }
                mAddDatas.clear();
                // Each device takes its room list from BeanCloneUtil.cloneTo(myRooms) rather than
                // myRooms itself, so a room picked for one device in the popup is held on that
                // device's own list.
                for (int i = 0; i < mdatasDeves2.size(); i++) {
                    mdatasDeves2.get(i).setMyRooms(BeanCloneUtil.cloneTo(myRooms));
                }
                mAddDatas.addAll(mdatasDeves2);
                addDevicePopupWindow(mAddDatas);
                break;
        }
    }

    /**
     * Popup views, looked up once when the popup is first built and reused on later openings.
     */
    private View view;
    private RecyclerView recyclerviewAddDevice;
    /**
     * Apply-to-all checkbox; its checked state is not reset between openings.
     */
    CheckBox cbRoom;
    private TextView tvClose, tvConfirm;

    /**
     * Rooms must have arrived before devices can be assigned to one. If they have not, they are
     * requested again and false is returned.
     */
    private boolean roomsLoaded() {
        if (myRooms != null) {
            return true;
        }
        UIUtils.showToast("房间数据加载中，请稍后再试");
        myPresenter.myrooms(HomePageFragment.HOOMID);
        return false;
    }

    /**
     * Fills the popup with one row per device holding an icon, an editable name and a grid of
     * rooms. Confirming hands this same list to observeAddDevices, so the names and room choices
     * stored on the beans while editing are what gets sent.
     */
    private void addDevicePopupWindow(final List<CircuitData.DataBean.SubsBean> subsBeans) {
        //展示弹框
        if (paramaterPopupWindow == null) {
            paramaterPopupWindow = new CommonPopupWindow(this, R.layout.popup_select_adddevices);
            paramaterPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            view = paramaterPopupWindow.getMenuView();
            cbRoom = view.findViewById(R.id.cbRoom);
            tvClose = view.findViewById(R.id.tv_cancle);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            recyclerviewAddDevice = view.findViewById(R.id.recyclerview);
        }

        // A new adapter for each opening, bound to the list given here, which the inner code
        // reaches as mDatas.
        adapterAddDevice = new CommonRecyclerViewAdapter<CircuitData.DataBean.SubsBean>(this, subsBeans) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, CircuitData.DataBean.SubsBean singleBean, int position) {
                final TextView tvTitle = holder.getView(R.id.tv_title);
                final EditText etTitle = holder.getView(R.id.et_title);
                final ImageView ivEditor = holder.getView(R.id.iv_editor);
                final ImageView ivOk = holder.getView(R.id.iv_ok);
                GridView gridView = holder.getView(R.id.grid_view);
                // A name typed earlier takes precedence over the device's own name.
                tvTitle.setText(singleBean.getDevNameLs() != null ? singleBean.getDevNameLs() : singleBean.getDevName());
                holder.setImage(R.id.iv_image, singleBean.getIcon());
                // The edit icon swaps the label for an input field and a confirm icon.
                ivEditor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTitle.setVisibility(View.GONE);
                        etTitle.setVisibility(View.VISIBLE);
                        ivOk.setVisibility(View.VISIBLE);
                        etTitle.setHint("请输入设备名称");
                        ivEditor.setVisibility(View.INVISIBLE);
                    }
                });

                ivOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name is refused with a toast and the field stays open.
                        if (TextUtils.isEmpty(etTitle.getText().toString())) {
                            UIUtils.showToast("设备名称不能为空");
                        } else {
                            tvTitle.setText(etTitle.getText().toString());
                            // The new name is stored on the bean as devNameLs, which
                            // getHttpAddDevices prefers over devName; the rebind that follows
                            // shows it through the label rule above.
                            mDatas.get(position).setDevNameLs(etTitle.getText().toString());
                            notifyDataSetChanged();
                            tvTitle.setVisibility(View.VISIBLE);
                            etTitle.setVisibility(View.GONE);
                            ivEditor.setVisibility(View.VISIBLE);
                            ivOk.setVisibility(View.GONE);
                            hideKeyboard(etTitle);
                        }
                    }
                });
                // Room choices live in each room bean's select flag; this grid only draws them,
                // highlighting the selected room.
                gridView.setAdapter(new CommonAdapter<MyRooms.DataBean>(mContext, singleBean.getMyRooms().getData(), R.layout.item_textview) {
                    @Override
                    public void convert(ViewHolder holder, MyRooms.DataBean item, int position) {
                        TextView tvContent = (TextView) holder.getView(R.id.textview);
                        tvContent.setText(item.getRoomName());
                        if (item.isSelect()) {
                            tvContent.setTextColor(UIUtils.getColor(R.color.themcolor));
                            tvContent.setBackgroundResource(R.drawable.bg_linkgrammar_select);
                        } else {
                            tvContent.setTextColor(UIUtils.getColor(R.color.black));
                            tvContent.setBackgroundResource(R.drawable.bg_linkgrammar_unselect);
                        }
                    }

                });

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionroom, long id) {
                        LogUtils.d("positiondevice==" + position);
                        // Only a room chosen on the first device is remembered for the
                        // apply-to-all checkbox.
                        if (position == 0) {
                            GatewayControlerActivity.this.positionroom = positionroom;
                        }
                        // With the checkbox on, only the first device's grid reacts and its choice
                        // is copied to all devices: tapping room 2 there selects room 2 and clears
                        // the rest on every row, while taps on other rows are ignored.
                        if (cbRoom.isChecked()) {
                            if (position != 0) {
                                return;
                            }
                            for (int i = 0; i < mDatas.size(); i++) {
                                for (int j = 0; j < mDatas.get(i).getMyRooms().getData().size(); j++) {
                                    if (j == positionroom) {
                                        mDatas.get(i).getMyRooms().getData().get(positionroom).setSelect(true);
                                    } else {
                                        mDatas.get(i).getMyRooms().getData().get(j).setSelect(false);
                                    }
                                }
                            }
                        } else {
                            // With the checkbox off, only this device's rooms change, leaving
                            // exactly the tapped one selected.
                            for (int i = 0; i < singleBean.getMyRooms().getData().size(); i++) {
                                if (i == positionroom) {
                                    singleBean.getMyRooms().getData().get(positionroom).setSelect(true);
                                } else {
                                    singleBean.getMyRooms().getData().get(i).setSelect(false);
                                }
                            }
                        }
                        // The whole list is rebound so every room grid redraws its highlight.
                        adapterAddDevice.notifyDataSetChanged();

                    }
                });


            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_recycle_device_room;
            }
        };
        // The popup's RecyclerView is reused but gets a layout manager and the new adapter each
        // time.
        recyclerviewAddDevice.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewAddDevice.setAdapter(adapterAddDevice);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramaterPopupWindow.dismiss();
            }
        });
        // The loading dialog shown here is closed by the type 23 result or by the error consumer
        // in observeAddDevices.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoaddialog();
                paramaterPopupWindow.dismiss();
                observeAddDevices(subsBeans);

            }
        });

        // Checking copies the remembered room index to every device, and unchecking leaves current
        // selections as they are. Example: the first device was last set to room 1, so checking
        // selects room 1 on every row.
        cbRoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < subsBeans.size(); i++) {
                        for (int j = 0; j < subsBeans.get(i).getMyRooms().getData().size(); j++) {
                            if (j == positionroom) {
                                subsBeans.get(i).getMyRooms().getData().get(positionroom).setSelect(true);
                            } else {
                                subsBeans.get(i).getMyRooms().getData().get(j).setSelect(false);
                            }
                        }
                    }
                    adapterAddDevice.notifyDataSetChanged();
                }

            }
        });
        paramaterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Shown at the bottom, anchored to the main list's window; the dismiss listener above sets
        // backgroundAlpha back to 1.
        paramaterPopupWindow.showAtLocation(homeRecycleview, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.6f);
    }

    /**
     * Current popup adapter; the room grid listeners call it through this field to rebind all
     * rows.
     */
    CommonRecyclerViewAdapter<CircuitData.DataBean.SubsBean> adapterAddDevice;

    //线程里存放集合
    private void observeAddDevices(List<CircuitData.DataBean.SubsBean> subsBeans) {
        // Request beans are built on the computation scheduler and delivered on the main thread,
        // where the presenter call is made. An exception thrown while building, such as a user id
        // that is not a number, goes to the error consumer, which closes the loading dialog.
        Observable.create(new ObservableOnSubscribe<List<DeviceDateBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DeviceDateBean>> e) throws Exception {
                List<DeviceDateBean> deviceDateBeans = getHttpAddDevices(subsBeans);
                // A single list carries all devices, so one addDeviceMultiple request adds them
                // all.
                e.onNext(deviceDateBeans);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DeviceDateBean>>() {
                    @Override
                    public void accept(List<DeviceDateBean> deviceDateBeans) throws Exception {
                        LogUtils.e("接收到处理数据了=" + deviceDateBeans.size());
                        // The whole list goes out as one JSON array; success comes back as type
                        // 23.
                        myPresenter.addDeviceMultiple(JsonUtils.parseBeantojson(deviceDateBeans));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoaddialog();
                        LogUtils.e("添加设备数据处理失败=" + throwable.getMessage());
                    }
                });

    }

    //将加好的设备的集合数据整合
    private List<DeviceDateBean> getHttpAddDevices(List<CircuitData.DataBean.SubsBean> subsBeans) {
        // One DeviceDateBean per device, in list order; gateway fields come from the intent and
        // market code and puid from circuitData, so a circuit response must have arrived.
        List<DeviceDateBean> deviceDateBeans = new ArrayList<>();
        for (int i = 0; i < subsBeans.size(); i++) {
            try {
                // Waits 200 ms before each device, so five devices take at least one second on the
                // background thread; an interrupt only ends the current wait and the loop goes on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DeviceDateBean deviceDateBean = new DeviceDateBean();
            deviceDateBean.setGatewayCategory(gcategory);
            deviceDateBean.setGatewayNo(gdevno);
            deviceDateBean.setCategory(subsBeans.get(i).getCategory());
            deviceDateBean.setDevNo(subsBeans.get(i).getDevNo());
            deviceDateBean.setIcon(subsBeans.get(i).getIcon());
            deviceDateBean.setHomeId(HomePageFragment.HOOMID);
            deviceDateBean.setMarketCode(circuitData.getData().getMarketCode());
            // The device's tag is sent as its protocol info.
            deviceDateBean.setProtoInfo(subsBeans.get(i).getTag());
            deviceDateBean.setPuid(circuitData.getData().getPuid());
            // A typed name is used when non-empty, otherwise the device's own name.
            deviceDateBean.setDevName(TextUtils.isEmpty(subsBeans.get(i).getDevNameLs()) ? subsBeans.get(i).getDevName() : subsBeans.get(i).getDevNameLs());
            MyRooms myRooms = subsBeans.get(i).getMyRooms();
            // The selected room supplies name and id; if several were selected the last one wins,
            // and with none both stay unset.
            for (int j = 0; j < myRooms.getData().size(); j++) {
                if (myRooms.getData().get(j).isSelect()) {
                    deviceDateBean.setRoomName(myRooms.getData().get(j).getRoomName());
                    deviceDateBean.setRoomId(myRooms.getData().get(j).getId());
                }
            }
            // An owner id is set only when a user id is stored, and that id must parse as an int
            // or the whole build fails.
            String userid = SPutils.get("userid");
            if (!TextUtils.isEmpty(userid)) {
                deviceDateBean.setOwnerId(Integer.parseInt(userid));
            }
            deviceDateBeans.add(deviceDateBean);
        }

        return deviceDateBeans;
    }

    /**
     * Builds the outer three-row adapter once. Rows 0 and 2 each hold a grid of devices, and every
     * bind of such a row creates a fresh grid adapter over the current list, so
     * adapter.notifyDataSetChanged alone redraws both grids.
     */
    private void initAdapter() {
        mdatasDeves.add("");
        mdatasDeves.add("");
        mdatasDeves.add("");

        adapter = new CommonRecyclerViewAdapter<String>(this, mdatasDeves) {
            GridView gridView1;

            @Override
            public void convert(CommonRecyclerViewHolder holder, String singleBean, int position) {
                if (position != 1) {
                    gridView1 = (GridView) holder.getView(R.id.grid_view1);
                    gridView1 = (GridView) holder.getView(R.id.grid_view1);
                    gridView1.setFocusable(false);
                    gridView1.setFocusableInTouchMode(false);
                    // Row 0 shows added devices, row 2 the not-added ones.
                    if (position == 0) {
                        mdatasDevesCommon = mdatasDeves1;
                    } else if (position == 2) {
                        mdatasDevesCommon = mdatasDeves2;
                    }
                    gridViewAdapter = new CommonAdapter<CircuitData.DataBean.SubsBean>(mContext, mdatasDevesCommon, R.layout.item_gateway_device2) {
                        private TextView tvRoomname;
                        private ImageView ivAdd;
                        private ImageView ivImage;
                        private TextView tvHaveuse;

                        @Override
                        public void convert(com.solrelin.wywl.wygateway.adapter.ViewHolder holder, CircuitData.DataBean.SubsBean subsBean, final int positiondevice) {
                            View constraintContent = holder.getView(R.id.constraint_content);
                            holder.setText(R.id.tv_name, subsBean.getDevName());
                            holder.setText(R.id.tv_devroad, subsBean.getTag());//路数
                            ivAdd = holder.getView(R.id.iv_add);
                            ivImage = holder.getView(R.id.iv_image);
                            tvHaveuse = holder.getView(R.id.tv_haveuse);
                            tvRoomname = holder.getView(R.id.tv_roomname);
                            // Outlined background when connected is 0, grey otherwise, including
                            // when the device has no states.
                            constraintContent.setBackgroundResource((subsBean.getStates() != null && subsBean.getStates().getConnected() == 0) ? R.drawable.bgwhite_oval_stroke_outline : R.drawable.bgbgray_oval_5);
                            // The in-use label marks devices that are added but not the user's
                            // own.
                            if (subsBean.isAdded() && !subsBean.isMine()) {
                                tvHaveuse.setVisibility(View.VISIBLE);
                            } else {
                                tvHaveuse.setVisibility(View.GONE);
                            }

                            // Added devices show their room name; the rest show the add icon
                            // instead.
                            if (subsBean.isAdded()) {
                                tvRoomname.setText(subsBean.getRoomName());
                                ivAdd.setVisibility(View.GONE);
                                tvRoomname.setVisibility(View.VISIBLE);
                            } else {
                                ivAdd.setVisibility(View.VISIBLE);
                                tvRoomname.setVisibility(View.GONE);
                            }
                            constraintContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping requests details for own or not-added devices, whose
                                    // answer arrives as type 127; a device added by someone else
                                    // does nothing.
                                    if (subsBean.isAdded()) {
                                        if (subsBean.isMine()) {
                                            GatewayControlerActivity.this.myPresenter.devicedetail(subsBean.getCategory(), subsBean.getDevNo());
                                        }
                                    } else {
                                        GatewayControlerActivity.this.myPresenter.devicedetail(subsBean.getCategory(), subsBean.getDevNo());
                                    }
                                }
                            });
                            ivAdd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A single add needs rooms too; while they are missing the
                                    // popup does not open.
                                    if (!roomsLoaded()) {
                                        return;
                                    }
                                    mAddDatas.clear();
                                    // Unlike add-all, this device is given myRooms directly rather
                                    // than a cloneTo result.
                                    subsBean.setMyRooms(myRooms);
                                    mAddDatas.add(subsBean);
                                    GatewayControlerActivity.this.addDevicePopupWindow(mAddDatas);
                                }
                            });
                            //控制开关
                            if (GatewayControlerActivity.this.circuitData.getData().getControl() != null) {
                                ivImage.setVisibility(View.VISIBLE);
                                if (subsBean.getStates() != null) {
                                    ivImage.setImageResource(subsBean.getStates().getState() == 1 ? R.mipmap.switch_open : R.mipmap.switch_close);
                                    ivImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Tapping sends the opposite command: state 1 sends
                                            // the close payload and any other state the open
                                            // payload. The icon changes only when a status push or
                                            // a reload updates the bean.
                                            if (subsBean.getStates().getState() == 1) {
                                                STATE = 0;
                                                myPresenter.control(subsBean.getDevNo(), ability, JsonUtils.parseBeantojson(circuitData.getData().getControl().getClose()));
                                            } else {
                                                STATE = 1;
                                                myPresenter.control(subsBean.getDevNo(), ability, JsonUtils.parseBeantojson(circuitData.getData().getControl().getOpen()));
                                            }

                                        }
                                    });
                                }
                            } else {
                                ivImage.setVisibility(View.INVISIBLE);
                            }

                        }

                    };
                    gridView1.setAdapter(gridViewAdapter);

                }
            }

            @Override
            public int getLayoutViewId(int position) {
                // Row 1 uses its own layout, and convert leaves it untouched.
                if (position == 1) {
                    return R.layout.layout_line_noadd;
                } else {
                    return R.layout.item_gateway_control;
                }
            }
        };
        homeRecycleview.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh reloads the circuit list with the same four intent values as onResume.
     */
    private void setSwipRefresh() {
        swiprefresh.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                myPresenter.controCircuits(gcategory,gdevno,category,chipId);
            }
        });
    }

    /**
     * Hides the soft keyboard for the window of the given field; a null field does nothing.
     */
    protected void hideKeyboard(EditText cs) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (cs != null) {
            imm.hideSoftInputFromWindow(
                    cs.getWindowToken(), 0);
        }
    }


    @Override
    public void hideLoading() {
        // Ends both the pull-to-refresh indicator and the loading dialog.
        swiprefresh.setRefreshing(false);
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        // Reads the circuit identity from the intent, sets up the list and requests rooms.
        // Circuits are requested in onResume, so both requests go out on first display and either
        // may answer first.
        context = GatewayControlerActivity.this;
        controlName = getIntent().getStringExtra("controlName");
        gcategory = getIntent().getStringExtra("gcategory");
        gdevno = getIntent().getStringExtra("gdevno");
        category = getIntent().getStringExtra("category");
        chipId = getIntent().getStringExtra("chipId");
        titleBar.titleMiddle.setText(controlName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homeRecycleview.addItemDecoration(new RecycleItemSpance(UIUtils.dip2px(10),2,true));
        homeRecycleview.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) homeRecycleview.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // The empty view is shown inside ltContainer when a circuit response has no devices.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(GatewayControlerActivity.this, ltContainer, null);
        varyViewHelper.setUpText("暂无数据");
        // The adapter must exist before any response arrives, since onSuccess and status events
        // call notifyDataSetChanged on it.
        initAdapter();
        setSwipRefresh();
        myPresenter.myrooms(HomePageFragment.HOOMID);
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        // Undone in onDestroy; while registered, status pushes reach onMessageEventAsync on the
        // main thread.
        EventBus.getDefault().register(this);
        //配置全开，全关，添加点击事件
        ViewUtils.setOnClickListeners(GatewayControlerActivity.this, tvAllopen, tvAlladd, tvAllclose);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so changes made elsewhere show
        // up; the answer is type 125.
        myPresenter.controCircuits(gcategory,gdevno,category,chipId);
    }

    /**
     * Updates state and position of devices matching by devNo in both lists, keeping their order,
     * then rebinds all rows. Devices without states are skipped; in the added list a null state
     * keeps the old value, while in the not-added list it is written as given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject deviceObject) {
        LogUtils.d("设备状态接收===" + JsonUtils.parseBeantojson(deviceObject));
        //只刷新不改变位置
        if (mdatasDeves1 != null) {
            for (int i = 0; i < mdatasDeves1.size(); i++) {
                if (mdatasDeves1.get(i).getDevNo().equals(deviceObject.getDevno()) && mdatasDeves1.get(i).getStates() != null) {
                    if (deviceObject.getState() != null) {
                        mdatasDeves1.get(i).getStates().setState(deviceObject.getState());
                    }
                    mdatasDeves1.get(i).getStates().setPosition(deviceObject.getPosition());
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (mdatasDeves2 != null) {
            for (int j = 0; j < mdatasDeves2.size(); j++) {
                if (mdatasDeves2.get(j).getDevNo().equals(deviceObject.getDevno()) && mdatasDeves2.get(j).getStates() != null) {
                    mdatasDeves2.get(j).getStates().setState(deviceObject.getState());
                    mdatasDeves2.get(j).getStates().setPosition(deviceObject.getPosition());
                }
            }
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onSuccess(int type, Object u) {
        // The type tells which request answered: 125 circuit list, 127 device detail, 23 multiple
        // add, 10 rooms; other types are ignored.
        switch (type) {
            case 125:
                // Both lists are cleared first, so a null response also empties the grids.
                mdatasDeves1.clear();
                mdatasDeves2.clear();
                circuitData = (CircuitData) u;
                if (circuitData != null) {
                    if (circuitData.getData() != null) {
                        if (circuitData.getData().getControl() != null) {
                            ability = circuitData.getData().getControl().getAbility();
                        }
                    }
                }
                //转化列表集合
                if (circuitData != null && circuitData.getData() != null) {
                    // Example: subs A (added), B and C (not added) give mdatasDeves1 = [A] and
                    // mdatasDeves2 = [B, C], which also makes add-all visible below.
                    for (int i = 0; i < circuitData.getData().getSubs().size(); i++) {
                        if (circuitData.getData().getSubs().get(i).isAdded()) {
                            mdatasDeves1.add(circuitData.getData().getSubs().get(i));
                        } else {
                            mdatasDeves2.add(circuitData.getData().getSubs().get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // With no devices at all the empty view replaces the list and all three buttons
                // are hidden; otherwise open-all and close-all follow whether a control block
                // exists.
                if (((mdatasDeves1.size() == 0) && (mdatasDeves2.size() == 0))) {
                    varyViewHelper.showEmptyView();
                    tvAllclose.setVisibility(View.INVISIBLE);
                    tvAllopen.setVisibility(View.INVISIBLE);
                    tvAlladd.setVisibility(View.INVISIBLE);
                } else {
                    varyViewHelper.showDataView();
                    if (circuitData != null) {
                        if (circuitData.getData().getControl() == null) {
                            tvAllopen.setVisibility(View.INVISIBLE);
                            tvAllclose.setVisibility(View.INVISIBLE);
                        } else {
                            tvAllopen.setVisibility(View.VISIBLE);
                            tvAllclose.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Add-all is visible exactly when some device is not added yet.
                if (mdatasDeves2.size() == 0) {
                    tvAlladd.setVisibility(View.INVISIBLE);
                } else {
                    tvAlladd.setVisibility(View.VISIBLE);
                }
                break;
            case 127:
                DeviceData deviceData = (DeviceData) u;
                if (deviceData != null) {
                    if (deviceData.getData() != null) {
                        // Opens the screen chosen by StartActivityUtils for the device's category,
                        // passing the detail as JSON.
                        StartActivityUtils.startActivity(GatewayControlerActivity.this, deviceData.getData().getCategory(), deviceData.getData().getDevNo(), JsonUtils.parseBeantojson(deviceData.getData()));
                    }
                }
                break;
            case 23:
                hideLoaddialog();
                UIUtils.showToast(UIUtils.getString(GatewayControlerActivity.this, R.string.addsuccess));
                // A sticky GatewayDetailEvent is posted, so subscribers registered later also
                // receive it; the refresh flag is stored and the list reloads, moving new devices
                // into the added grid.
                EventBus.getDefault().postSticky(new GatewayDetailEvent(true));
                SPutils.put("refresh","refresh");
                myPresenter.controCircuits(gcategory,gdevno,category,chipId);
                break;
            case 10:
                myRooms = (MyRooms) u;
                // The first room is marked selected as the default choice in the popup; an empty
                // or null room list is left as is.
                if (myRooms.getData() != null && !myRooms.getData().isEmpty()) {
                    myRooms.getData().get(0).setSelect(true);
                }
                break;
        }
    }

    @Override
    public void onfailed(int type, String errorMessage) {
        // Failures of any type only show their message as a toast.
        UIUtils.showToast(errorMessage);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
