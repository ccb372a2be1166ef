/*
 * Shows one page of the home screen's device pager as a two-column grid of device cards, filled
 * from the shared HomePageFragment.myHomeDevices list: page position 0 takes every device, other
 * pages only devices whose roomId matches the page argument. EventBus messages (status objects,
 * replacement beans, deletions) and mesh events update the cards in place. Tapping a card's corner
 * switch routes by category to a local mesh command, a confirm dialog, an MQTT switch message or a
 * presenter "turn" request. Tapping the card itself opens a Tuya panel or asks the presenter for
 * specifications and opens the device screen when it answers. refreshDeviceList uses
 * varyViewHelper, so initView must have run before initData refreshes the list.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.solrelin.wywl.wygateway.MQTT.MqttSwitchUtils;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewHolder;
import com.solrelin.wywl.wygateway.base.BaseApplication;
import com.solrelin.wywl.wygateway.bean.AbilitiesData;
import com.solrelin.wywl.wygateway.bean.ApadOnOffBean;
import com.solrelin.wywl.wygateway.bean.DeleteDeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.HomeDeviceNum;
import com.solrelin.wywl.wygateway.bean.mesh.NodeAttributes;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.SetItemHomeStateUtils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.manager.StartTuyaPanelActivity;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.manager.MeshWebData;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.MeshControlDialog;
import com.solrelin.wywl.wygateway.view.RecycleItemSpance;
import com.solrelin.wywl.wygateway.view.SignDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//homPageFragment 中的ViewPage展示的每个设备界面
public class ItemHomeFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View, EventListener<String> {
    /**
     * Grid of device cards, bound by ButterKnife; initAdapter attaches the adapter and initView
     * sets its layout manager and spacing.
     */
    @BindView(R.id.home_recycleview)
    RecyclerView homeRecycleview;
    /**
     * Built in initAdapter over mdatasDeves and null before that, which is why the delete and
     * replace handlers check it first.
     */
    private CommonRecyclerViewAdapter<DeviceDateBean> adapter;
    /**
     * This page's own list of devices, rebuilt from the shared home list by refreshDeviceList;
     * card positions in the adapter are indexes into this list.
     */
    private List<DeviceDateBean> mdatasDeves = new ArrayList<>();
    /**
     * Scratch map for control payloads, cleared before each use and serialized to JSON, e.g.
     * {"state":1}, before it goes to myPresenter.control.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Pager index from the arguments; 0 means the page lists every device instead of one room's
     * devices.
     */
    private int position;
    private VaryViewHelper varyViewHelper;
    private View emptyview;
    private SignDialog signDialog;
    /**
     * Target state shared by the switch-click branches and the mesh dialog; when a device reports
     * a null state the QF/RCB branch leaves the value from the previous click in place.
     */
    private int STATE;
    /**
     * Adapter index of the last tapped card, read back in onSuccess and onfailed when the
     * specifications reply arrives.
     */
    private int CLICKPOSITION;
    /**
     * Room filter for pages other than 0; it defaults to 0 when the argument is missing.
     */
    private int roomId;


    @Override
    protected int getLayoutId() {
        return R.layout.item_home_fragment;
    }

    //接收DeviceObject状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject deviceObject) {
        // The loop runs on an io thread and emits each changed index; the observer notifies on the
        // main thread. One status can update several cards: the card with the same devNo, every
        // panel key card whose number starts with it, and, for a GIR status, every card whose
        // gateway number matches.
        LogUtils.d("设备状态接收=" + JsonUtils.parseBeantojson(deviceObject));
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                for (int i = 0; i < mdatasDeves.size(); i++) {
                    DeviceDateBean deviceDateBean = mdatasDeves.get(i);
                    // An APAD card that already holds an object gets the incoming object merged
                    // into it rather than replaced; every other match simply takes the new object.
                    if (deviceObject.getDevno().equals(deviceDateBean.getDevNo())) {
                        if ("APAD".equals(deviceDateBean.getCategory()) && deviceDateBean.getDeviceObject() != null) {
                            deviceDateBean.setDeviceObject(refreshApadDeviceObject(deviceDateBean.getDeviceObject(), deviceObject));
                        } else {
                            deviceDateBean.setDeviceObject(deviceObject);
                        }
                        emitter.onNext(i);
                    }
                    // A panel reports under its own number, which each key's "<panel>$<n>" card starts with.
                    if ((deviceDateBean.getCategory().equals("LNLNK1") || deviceDateBean.getCategory().equals("LNLNK2") || deviceDateBean.getCategory().equals("LNLNK3"))
                            && deviceObject.getDevno().equals(deviceDateBean.getDevNo().split("\\$")[0])) {
                        deviceDateBean.setDeviceObject(deviceObject);
                        emitter.onNext(i);
                    }
                    // GIR statuses are matched by gateway number, so all cards behind that gateway
                    // receive the gateway's object.
                    if ("GIR".equals(deviceObject.getCategory())) {
                        if (deviceObject.getDevno().equals(deviceDateBean.getGatewayNo())) {
                            deviceDateBean.setDeviceObject(deviceObject);
                            emitter.onNext(i);
                        }
                    }

                }

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                // Passing a payload marks a partial change, so the card is rebound without a full
                // item replacement.
                adapter.notifyItemChanged(integer, 0);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //接收DeviceDateBean，刷新指定位置数据
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEventAsync(DeviceDateBean item) {
        // EventBus delivers this on a background thread, but subscribeOn(mainThread) moves the
        // loop itself onto the main thread, so mdatasDeves is changed and notified on the UI
        // thread. Every card with the same devNo is replaced by the incoming bean at its index,
        // which relies on adapter position i and mdatasDeves index i being the same card.
        LogUtils.d("刷新指定位置数据");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (adapter != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (item.getDevNo().equals(adapter.getItem(i).getDevNo())) {
                            mdatasDeves.set(i, item);
                            emitter.onNext(i);
                        }
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                adapter.notifyItemChanged(integer);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //接收删除设备消息，刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeleteDeviceDateBean deleteDeviceDateBean) {
        // Removes the first entry with a matching devNo from the shared home list, so every page
        // sees the deletion once it refreshes, and then rebuilds this page. Objects.equals
        // tolerates a null devNo, and breaking after the removal keeps the loop from reading
        // shifted indexes. Nothing happens before the adapter exists.
        LogUtils.d("删除指定位置数据");
        if (adapter != null) {
            List<DeviceDateBean> data = HomePageFragment.myHomeDevices.getData();
            if (data != null) {
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    if (Objects.equals(data.get(i).getDevNo(), deleteDeviceDateBean.getDevNo())) {
                        data.remove(i);
                        break;
                    }
                }
            }
            // Rebuilding also posts the new total device count.
            refreshDeviceList();
        }

    }

    @Override
    protected void initData() {
        // Mesh listeners and the adapter are set up before the arguments are read, and position
        // and roomId must be set before the list is rebuilt, since refreshDeviceList filters on
        // them.
        super.initData();
        initMesh();
        initAdapter();
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position");
            roomId = arguments.getInt("roomId", 0);
            if (HomePageFragment.myHomeDevices != null && HomePageFragment.myHomeDevices.getData() != null) {
                // Runs only when the shared home list and its data exist; otherwise the page stays
                // empty and neither the empty view nor the data view is switched. The single
                // emitted 0 only triggers a second notify and an empty or data view check on the
                // main thread.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
                    // onSubscribe runs on the subscribing thread as soon as subscribe is called,
                    // so the list is rebuilt here synchronously, before the io emission reaches
                    // onNext.
                    @Override
                    public void onSubscribe(Disposable d) {
                        refreshDeviceList();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) {
                            varyViewHelper.showEmptyView();
                        } else {
                            varyViewHelper.showDataView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }

    }

    private void initMesh() {
        // Listeners are registered only when the app has a mesh; onDestroy removes them under the
        // same flag. performed rebinds the grid for the disconnect, node-status and reset types.
        if (BaseApplication.hasmesh) {
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
            TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
            TelinkMeshApplication.getInstance().addEventListener(VendorStatusMessage.class.getName(), this);
            TelinkMeshApplication.getInstance().addEventListener("com.telink.sig.mesh.EVENT_TYPE_MESH_RESET", this);
        }
    }

    @Override
    protected void initView() {
        // EventBus throws when an object registers twice, so the check keeps a repeated initView
        // from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //适配不同的需求设置不同的布局管理器
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        int space = UIUtils.dip2px(9);
        //先设置两边内间距
        homeRecycleview.addItemDecoration(new RecycleItemSpance(space, spanCount, true));
        //最后在设置布局管理器
        homeRecycleview.setLayoutManager(layoutManager);
        //解决点击item时闪烁问题
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) homeRecycleview.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        ViewUtils.setOnClickListeners(this);
        // Swaps the RecyclerView for the empty view; refreshDeviceList and the Tuya removal
        // listener both depend on it being set here.
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(getActivity(), homeRecycleview, null);
        //实例化空布局
        if (("" + HomePageFragment.OWNERID).equals(SPutils.get("userid"))) {
            // The stored user id is compared with the home owner id as strings; only the owner's
            // empty view opens the add-device screen, while other members get a view with no click
            // action.
            emptyview = LayoutInflater.from(getContext()).inflate(R.layout.empty_item_home_fragment, null);
            varyViewHelper.setUpEmptyView(emptyview, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIUtils.startActivity(AddNewDeviceActivity.class);
                }
            });
        } else {
            emptyview = LayoutInflater.from(getContext()).inflate(R.layout.empty_item_home_fragment_notmine, null);
            varyViewHelper.setUpEmptyView(emptyview, null);
        }
    }

    //初始化adapter
    private void initAdapter() {
        // The view fields are reassigned on every bind, so they only ever hold the most recently
        // bound holder's views; each use inside convert comes right after its assignment, and the
        // switch listener captures the final item instead of these fields.
        adapter = new CommonRecyclerViewAdapter<DeviceDateBean>(getContext(), mdatasDeves) {
            ConstraintLayout rtbackground;
            ImageView ivswitch;
            TextView tvShushi;
            TextView tvRoomname;
            TextView tvDescripe;
            TextView tvState1;
            TextView tvStatenum;
            TextView tvStatecontent;
            TextView tvStatenum1;
            TextView tvStatenum2;
            TextView tvStatewd;
            TextView tvStatesd;
            RelativeLayout rtStatewd;
            RelativeLayout rtState;
            TextView tvName;

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_home_room;
            }

            @Override
            public void convert(CommonRecyclerViewHolder holder, final DeviceDateBean item, int position) {
                //背景色
                rtbackground = holder.getView(R.id.rt_background);
                //右上角开关
                ivswitch = holder.getView(R.id.iv_switch);
                //显示速时
                tvShushi = holder.getView(R.id.tv_shushi);
                //房间名称
                tvRoomname = holder.getView(R.id.tv_roomname);
                //说明文
                tvDescripe = holder.getView(R.id.tv_descripe);
                //开启状态
                tvState1 = holder.getView(R.id.tv_state1);
                //右上角数字
                tvStatenum = holder.getView(R.id.tv_statenum);
                //右上角文字
                tvStatecontent = holder.getView(R.id.tv_statecontent);
                //右上角数字PM2.5
                tvStatenum1 = holder.getView(R.id.tv_statenum1);
                //右上角数字湿度
                tvStatenum2 = holder.getView(R.id.tv_statenum2);
                //温度
                tvStatewd = holder.getView(R.id.tv_statewd);
                //湿度
                tvStatesd = holder.getView(R.id.tv_statesd);
                //温湿度的布局
                rtStatewd = holder.getView(R.id.rt_statewd);
                //右上角数字布局
                rtState = holder.getView(R.id.rt_state);
                //设备名称
                tvName = holder.getView(R.id.tv_name);

                // A virtual APAD card shows the name stored in its devParams JSON when one is
                // present; otherwise, or when parsing yields nothing, the device name is used.
                if ("APAD".equals(item.getCategory()) && item.isVirtual() && !TextUtils.isEmpty(item.getDevParams())) {
                    ApadOnOffBean apadOnOffBean = JsonUtils.parseJsonToBean(item.getDevParams(), ApadOnOffBean.class);
                    if (apadOnOffBean != null && !TextUtils.isEmpty(apadOnOffBean.getName())) {
                        tvName.setText(apadOnOffBean.getName());
                    } else {
                        holder.setText(R.id.tv_name, item.getDevName());
                    }
                } else {
                    holder.setText(R.id.tv_name, item.getDevName());
                }
                //设备icon
                holder.setImage(R.id.iv_icon, item.getIcon());
                //房间名称
                if (TextUtils.isEmpty(item.getRoomName())) {
                    tvRoomname.setVisibility(View.GONE);
                } else {
                    tvRoomname.setVisibility(View.VISIBLE);
                    tvRoomname.setText(item.getRoomName());
                }
                DeviceObject deviceObject = item.getDeviceObject();
                //设置状态
                SetItemHomeStateUtils.setState(mContext, item, item.getCategory(), item.getDevNo(), deviceObject, tvName, tvDescripe, tvShushi, ivswitch, rtbackground, tvState1, rtState, tvStatenum, tvStatecontent, rtStatewd, tvStatenum1, tvStatenum2, tvStatewd, tvStatesd, tvRoomname, item.isEnableRemoteControl());
                //右上角开关的
                ivswitch.setOnClickListener(new View.OnClickListener() {
                    // The listener is set again on every bind, so it always acts on the item
                    // currently shown in that holder. Only the LN/DP/URB-style group and the
                    // default branch break out to the shared "turn" request at the end; every
                    // other branch returns after sending its own command or opening a dialog.
                    @Override
                    public void onClick(View view) {
                        // In the LN/DP group the target is 1 unless the current state is 1: state
                        // 1 gives 0, state 0 gives 1, and a null state keeps 0.
                        int switchState = 0;
                        switch (item.getCategory()) {
                            case "BRCB1":
                            case "BS5":
                            case "GBGS3":
                            case "SK16T":
                            case "SK10T":
                            case "SK16S":
                            case "SK10S":
                            case "SK10US":
                            case "GMLT":
                            case "GML16T":
                            case "GMLIRT":
                                // These categories are controlled only through controlMeshDevice,
                                // which picks between a local mesh command and a cloud request
                                // itself.
                                controlMeshDevice(item);
                                return;
                            case "LN1B":
                            case "LN2B":
                            case "LN3B":
                            case "URB":
                            case "DP4B":
                            case "DP5B":
                            case "DP2B":
                            case "DP3B":
                            case "DP1B":
                            case "DSCB":
                            case "D10B":

                                // A local sig mesh command is tried first; the cloud request is
                                // built only if nothing was sent locally and the device reports
                                // connected == 1.
                                if (controlSigDevice(item)) {
                                    return;
                                }
                                if (item.getDeviceObject() == null) {
                                    return;
                                }
                                if (item.getDeviceObject().getConnected() != 1) {
                                    return;
                                }
                                if (item.getDeviceObject().getState() != null) {
                                    if (!Objects.equals(item.getDeviceObject().getState(), 1)) {
                                        switchState = 1;
                                    }
                                }
                                map.clear();
                                map.put("state", switchState);
                                break;
                            // With no status object the key can only be switched over local mesh;
                            // otherwise controlSingle is passed this key's current switch value.
                            case "LNLNK1":
                                if (item.getDeviceObject() == null) {
                                    controlSigDevice(item);
                                    return;
                                }
                                controlSingle("switch1", item, item.getDeviceObject().getSwitch1());
                                return;
                            case "LNLNK2":
                                if (item.getDeviceObject() == null) {
                                    controlSigDevice(item);
                                    return;
                                }
                                controlSingle("switch2", item, item.getDeviceObject().getSwitch2());
                                return;
                            case "LNLNK3":
                                if (item.getDeviceObject() == null) {
                                    controlSigDevice(item);
                                    return;
                                }
                                controlSingle("switch3", item, item.getDeviceObject().getSwitch3());
                                return;
                            case "LGDP5B":
                                // A null state is treated as 0, so the first tap turns the group
                                // on. The toggled value is stored whether the group command went
                                // over mesh or the cloud request was used.
                                if (item.onoffState == null) {
                                    item.onoffState = 0;
                                }
                                int state = item.onoffState == 1 ? 0 : 1;
                                if (!controlSigGroup(item, state)) {
                                    map.clear();
                                    map.put("state", state);
                                    myPresenter.control(item.getDevNo(), "turn", JsonUtils.parseBeantojson(map));
                                }
                                item.onoffState = state;
                                return;
                            case "QF1":
                            case "QF3":
                            case "RCB1":
                            case "RCB3":
                            case "W3QF1":
                            case "W3RCB1":
                            case "W3S":
                            case "W3ZQF1":
                            case "W3ZQF2":
                            case "W3ZRCB1":
                            case "W3ZRCB2":
                            case "W3RCB3":
                            case "W3QF3":
                                // Breakers and similar devices ask for confirmation first: state 0
                                // gives target 1 and any other non-null state gives 0, and the
                                // command is sent only from the dialog's confirm button.
                                if (item.getDeviceObject() == null) {
                                    return;
                                }
                                if (item.getDeviceObject().getConnected() != 1) {
                                    return;
                                }
                                if (item.getDeviceObject().getState() != null) {
                                    if (item.getDeviceObject().getState() == 0) {
                                        STATE = 1;
                                    } else {
                                        STATE = 0;
                                    }
                                }
                                controlDevice(STATE, item.getDevNo());
                                return;
                            default:
                                // Here a state of 0 gives target 1, while any other value, null
                                // included, gives 0, before breaking out to the shared request.
                                if (item.getDeviceObject() == null) {
                                    return;
                                }
                                if (item.getDeviceObject().getConnected() != 1) {
                                    return;
                                }
                                if (item.getDeviceObject().getState() != null && item.getDeviceObject().getState() == 0) {
                                    STATE = 1;
                                } else {
                                    STATE = 0;
                                }
                                map.clear();
                                map.put("state", STATE);
                                break;
                        }
                        // Reached only from the two branches that break, with map already holding
                        // {"state": target}.
                        myPresenter.control(item.getDevNo(), "turn", JsonUtils.parseBeantojson(map));
                        return;
                    }
                });
            }
        };

        homeRecycleview.setAdapter(adapter);
        //Item点击，进入该设备的控制界面
        adapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            // Tuya cards, apart from the two excluded categories, open the Tuya panel directly and
            // register a removal listener. Every other card first asks for specifications, and the
            // device screen is opened in onSuccess or onfailed using CLICKPOSITION; virtual APAD
            // cards are queried under the APAD category.
            @Override
            public void onItemClick(View view, int registerByPluginId) {
                // A holder that is no longer bound can report a negative position, which would
                // break getItem.
                if (registerByPluginId < 0) {
                    return;
                }
                if ("Tuya".equals(adapter.getItem(registerByPluginId).getBrand()) && !"TU_wxkg".equals(adapter.getItem(registerByPluginId).getCategory()) && !"TU_cjkg".equals(adapter.getItem(registerByPluginId).getCategory())) {

                    StartTuyaPanelActivity.startActivity(getActivity(), adapter.getItem(registerByPluginId).getCategory(), adapter.getItem(registerByPluginId).getDevNo());
                    registerTuyaDevice(adapter.getItem(registerByPluginId).getDevNo());
                } else {
                    CLICKPOSITION = registerByPluginId;
                    if ("APADVIRTUAL".equals(adapter.getItem(registerByPluginId).getCategory())) {
                        myPresenter.specifications("APAD", adapter.getItem(registerByPluginId).getDevNo());

                    } else {
                        myPresenter.specifications(adapter.getItem(registerByPluginId).getCategory(), adapter.getItem(registerByPluginId).getDevNo());

                    }

                }
            }
        });
        //Item长按监听
        adapter.setOnRecyclerViewItemLongClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemLongClickListener() {
            // A long press on any card opens the sort screen, whatever its position.
            @Override
            public void onItemLongClick(View view, int registerByPluginId) {
                UIUtils.startActivity(DeviceCustomSortActivity.class);
            }
        });
    }

    /**
     * The merged result replaces the APAD card's object, so fields from the local copy can survive
     * a partial MQTT status.
     */
    private DeviceObject refreshApadDeviceObject(DeviceObject local, DeviceObject mqtt) {
        return JsonUtils.mergeObject(local, mqtt);
    }

    /**
     * Requires HomePageFragment.myHomeDevices to be non-null, because getData is called on it
     * directly. For example, with five home devices of which two have roomId 3, page 0 shows all
     * five and a page for room 3 shows two.
     */
    private void refreshDeviceList() {
        mdatasDeves.clear();
        List<DeviceDateBean> datas = HomePageFragment.myHomeDevices.getData();
        if (datas != null && !datas.isEmpty()) {
            if (position == 0) {
                mdatasDeves.addAll(datas);
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    if (roomId == datas.get(i).getRoomId()) {
                        mdatasDeves.add(datas.get(i));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            varyViewHelper.showEmptyView();
        } else {
            varyViewHelper.showDataView();
        }
        if (datas != null) {
            // The posted count is the size of the whole home list, not this page's filtered list.
            EventBus.getDefault().post(new HomeDeviceNum(datas.size()));
        }
    }

    //开关确认弹窗
    private void controlDevice(int switchstate, String devno) {

        // A switchstate of 0 produces the disconnect prompt and label, and any other value the
        // close prompt and label.
        String content = switchstate == 0 ? "确定要断开吗?" : "确定要闭合吗?";
        String power = switchstate == 0 ? "断开" : "闭合";
        // The dialog is kept in a field so both button handlers can dismiss it; each call replaces
        // the previous reference.
        signDialog = new SignDialog.Builder(getActivity()).setTitleText(UIUtils.getString(getActivity(), R.string.string_alarm)).setContentText(content).setRightText(power).setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signDialog.dismiss();
            }
        }).setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signDialog.dismiss();
                map.clear();
                map.put("state", switchstate);
                // The turn request is sent only when the user confirms; the left button just
                // closes the dialog.
                myPresenter.control(devno, "turn", JsonUtils.parseBeantojson(map));
            }
        }).create();
        signDialog.show();
    }

    @Override
    public void onDestroy() {
        // Both EventBus and the mesh listener are released here, matching the registrations made
        // in initView and initMesh.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (BaseApplication.hasmesh) {
            TelinkMeshApplication.getInstance().removeEventListener(this);
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int code, Object data) {
        // Only result code 112 is handled. Its data is cast to AbilitiesData and stored on the
        // tapped card, and the card is then serialized to JSON and handed to the device screen.
        // This relies on CLICKPOSITION still pointing at the same card when the reply arrives.
        if (code == 112) {
            AbilitiesData abilitiesData = (AbilitiesData) data;
            adapter.getItem(CLICKPOSITION).setAbilities(abilitiesData.getData());
            LogUtils.d("startActivity deviceObject = " + JsonUtils.parseBeantojson(adapter.getItem(CLICKPOSITION).getDeviceObject()));
            StartActivityUtils.startActivity(getContext(), adapter.getItem(CLICKPOSITION).getCategory(), adapter.getItem(CLICKPOSITION).getDevNo(), JsonUtils.parseBeantojson(adapter.getItem(CLICKPOSITION)));
        }

    }

    @Override
    public void onfailed(int code, String body) {
        // Any failure body is shown as a toast; for code 112 the device screen still opens, but
        // without abilities on the card.
        if (!TextUtils.isEmpty(body)) {
            UIUtils.showToast(body);
        }
        if (code == 112) {
            StartActivityUtils.startActivity(getContext(), adapter.getItem(CLICKPOSITION).getCategory(), adapter.getItem(CLICKPOSITION).getDevNo(), JsonUtils.parseBeantojson(adapter.getItem(CLICKPOSITION)));
        }
    }

    /**
     * Looks for a mesh node whose MAC without colons equals the devNo, e.g. "AA:BB:CC" matches
     * "AABBCC". A node with a known on/off value (not -1) gets a dialog that sends a local command
     * and updates the cached value only if the send succeeds. A node reporting -1, or no matching
     * node, falls through to the cloud dialog below.
     */
    private void controlMeshDevice(DeviceDateBean item) {
        if (!BaseApplication.hasmesh) {
            return;
        }
        List<NodeInfo> devices = TelinkMeshApplication.getInstance().getMesh().nodes;
        if (devices != null && !devices.isEmpty()) {
            for (NodeInfo deviceInfo : devices) {
                if (Objects.equals(item.getDevNo(), deviceInfo.macAddress.replace(":", ""))) {
                    if (deviceInfo.getOnOff() != -1) {
                        MeshControlDialog meshDialog = new MeshControlDialog(getActivity());
                        meshDialog.setControlState(item.getCategory(), deviceInfo.getOnOff() == 0);
                        meshDialog.setLeftOnClickListener(v -> {
                            int stateValue = 0;
                            boolean stateFlag = false;
                            if (deviceInfo.getOnOff() == 0) {
                                stateValue = 1;
                                stateFlag = true;
                            }
                            if (MeshCommand.getInstance().setOnOff(deviceInfo.meshAddress, stateValue, true, 0)) {
                                deviceInfo.setOnOff(stateFlag ? 1 : 0);
                            }
                            meshDialog.dismiss();
                        });
                        meshDialog.show();
                        return;
                    } else {
                        break;
                    }
                }
            }
        }
        // The cloud fallback needs a connected status object; without one the tap does nothing.
        if (item.getDeviceObject() != null && item.getDeviceObject().getConnected() == 1) {
            MeshControlDialog meshDialog = new MeshControlDialog(getActivity());
            meshDialog.setControlState(item.getCategory(), item.getDeviceObject().getState() != null && item.getDeviceObject().getState() == 0);
            // The target is fixed when the dialog is built: a current state of 0 sends 1, anything
            // else (null included) sends 0.
            final boolean stateFlag = item.getDeviceObject().getState() != null && item.getDeviceObject().getState() == 0;
            meshDialog.setLeftOnClickListener(v -> {
                STATE = stateFlag ? 1 : 0;
                map.clear();
                map.put("state", STATE);
                myPresenter.control(item.getDevNo(), "turn", JsonUtils.parseBeantojson(map));
                meshDialog.dismiss();
            });
            meshDialog.show();
        }
    }

    /**
     * 控制sig mesh
     */
    private boolean controlSigDevice(DeviceDateBean item) {
        // Returns true only when a local command was actually sent, so callers fall back to cloud
        // or MQTT on false. A card number such as "AABBCCDDEEFF$2" splits into the panel
        // "AABBCCDDEEFF" and key 2. Key 2 reads switch-panel entry 1 and addresses meshAddress +
        // 1, while a number without "$" uses the node's own on/off value and address.
        if (!BaseApplication.hasmesh) {
            return false;
        }
        MeshInfo meshInfo = TelinkMeshApplication.getInstance().getMesh();
        if (meshInfo == null) {
            return false;
        }
        Integer keyIndex = null;
        int address;
        String tempPanelDevNo = item.getDevNo();
        if (tempPanelDevNo.contains("$")) {
            String[] temp = item.getDevNo().split("\\$");
            tempPanelDevNo = temp[0];
            keyIndex = Integer.parseInt(temp[1]);
        }
        // The lookahead (?=.) inserts a colon after each pair except the last, turning
        // "AABBCCDDEEFF" into "AA:BB:CC:DD:EE:FF" for the node lookup.
        String tempDevNo = tempPanelDevNo.replaceAll(".{2}(?=.)", "$0:");
        LogUtils.d("tempPanelDevNo======================" + tempPanelDevNo);
        LogUtils.d("tempDevNo======================" + tempDevNo);
        NodeInfo nodeInfo = meshInfo.getDeviceByMecAddress(tempDevNo);
        if (nodeInfo != null) {
            Integer onOff;
            if (keyIndex != null) {
                onOff = nodeInfo.getSwitchPanelList().get(keyIndex - 1).getOnOffStatus();
                address = nodeInfo.meshAddress + (keyIndex - 1);
                LogUtils.d("keyIndex======================" + keyIndex);
                LogUtils.d("address======================" + address);
                LogUtils.d("item.getDevNo()======================" + item.getDevNo());
            } else {
                onOff = nodeInfo.getOnOff();
                address = nodeInfo.meshAddress;
            }
            // checkHasLink returns -1 when there is no linked address; any other value replaces
            // the target address, though only when the on/off value is known.
            int rcuAddress = MeshWebData.getInstance().checkHasLink(item.getDevNo(), keyIndex);
            if (onOff != -1) {
                if (rcuAddress != -1) {
                    address = rcuAddress;
                }
                LogUtils.d("onOffStatus========" + onOff);
                // The command sends the inverse of the known value: 0 gives 1 and any other value
                // gives 0. A value of -1 skips sending and returns false.
                return MeshCommand.getInstance().setOnOff(address, onOff == 0 ? 1 : 0, false, 0);
            }

        }
        return false;
    }

    private boolean controlSigGroup(DeviceDateBean item, int state) {
        // A group command is sent only while the mesh service reports a proxy login and the card
        // has devParams. Their address string is parsed to an int, and the send result is
        // returned, so false tells the caller to use the cloud request.
        if (MeshService.getInstance().isProxyLogin()) {
            String devParams = item.getDevParams();
            if (!TextUtils.isEmpty(devParams)) {
                NodeAttributes nodeAttributes = JsonUtils.parseJsonToBean(devParams, NodeAttributes.class);

                Integer address = Integer.parseInt(nodeAttributes.address);
                return MeshCommand.getInstance().setOnOff(address, state, true, 0);
            }

        }
        return false;
    }

    /**
     * Requires a mesh even for the MQTT path. A successful local send ends here; otherwise the
     * device must be connected. The target is the inverse of the key's value: 1 gives 0, any other
     * non-null value gives 1, and null gives 0. This local STATE hides the field of the same name.
     */
    private void controlSingle(String subKey, DeviceDateBean item, Integer switchValue) {
        if (!BaseApplication.hasmesh) {
            return;
        }
        if (controlSigDevice(item)) {
            return;
        }
        if (item.getDeviceObject() == null) {
            return;
        }
        if (item.getDeviceObject().getConnected() != 1) {
            return;
        }
        int STATE = 0;
        if (switchValue != null) {
            STATE = switchValue == 1 ? 0 : 1;
        }
        LogUtils.d("item==============" + JsonUtils.parseBeantojson(item));
        mqttTurnState(item, subKey, STATE);
    }

    @Override
    public void performed(Event<String> event) {
        // Disconnects, node status changes and mesh resets rebind every card so each one re-reads
        // its state; other event types are ignored.
        switch (event.getType()) {
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
            case "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED":
            case "com.telink.sig.mesh.EVENT_TYPE_MESH_RESET":
                LogUtils.i("ItemHomeFragment event = " + event.getType());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void mqttTurnState(DeviceDateBean item, String subKey, int state) {
        // Drops the "$key" suffix, so "AABBCCDDEEFF$2" is sent as device "AABBCCDDEEFF" with the
        // switch picked by subKey, through the card's gateway category and number.
        String[] temp = item.getDevNo().split("\\$");
        String devNo = temp[0];
        MqttSwitchUtils.setSwitchNew(subKey, state, item.getGatewayCategory(), item.getGatewayNo(), devNo);
    }

    private void registerTuyaDevice(String iDevId) {
        // A new device instance and listener are created on every tap. Only onRemoved acts: it
        // deletes matching cards from mdatasDeves, notifies the removal, renotifies the remaining
        // range so later positions rebind, and switches between the empty view and the data view.
        TuyaHomeSdk.newDeviceInstance(iDevId).registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
            }

            @Override
            public void onRemoved(String devId) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (devId.equals(adapter.getItem(i).getDevNo())) {
                        mdatasDeves.remove(i);
                        adapter.notifyItemRemoved(i);
                        adapter.notifyItemRangeChanged(i, adapter.getItemCount());
                        if (adapter.getItemCount() == 0) {
                            varyViewHelper.showEmptyView();
                        } else {
                            varyViewHelper.showDataView();
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

}
