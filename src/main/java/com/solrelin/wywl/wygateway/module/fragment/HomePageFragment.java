/*
 * Loads the user's homes, picks the current one, then loads its rooms, devices and gateways and
 * publishes them through the static fields. initData and every NewHome event call myhomes. The
 * CODE_MYHOMES reply picks the home, clears rooms, devices and ready so the pager empties, and
 * sends the three requests. showPages builds the room pages only once both rooms and devices have
 * arrived, in either order. Mesh device events reload devices, and the "refresh" flag reloads
 * devices and gateways on resume.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telink.ble.mesh.foundation.EventListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.MyHomeDevices;
import com.solrelin.wywl.wygateway.bean.MyHomes;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.cache.Ckey;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.event.DeviceEvent;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.pagehome.ItemHomeFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.CommonPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的“首页”tab：当前家庭（SP "homeid2"，否则第一个家）的房间、设备和网关，每个房间一页。
 * 其他界面从这里的静态字段读取当前家庭和它的设备、网关。
 */
public class HomePageFragment extends BaseMVPFragment<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    // 当前家庭 id
    public static int HOOMID;
    // 当前家庭的主人 id，与 SP "userid" 比较以判断是否为主人
    public static int OWNERID;
    // 新设备默认加入的房间 id
    public static int DefaultRoomid;
    // 当前家庭在涂鸦云上的 id
    public static long mCurrentHomeId;
    // 当前家庭的设备列表
    public static MyHomeDevices myHomeDevices;
    // 当前家庭的网关列表
    public static GatewaysOfHome gatewaysOfHome;
    // 当前家庭的涂鸦设备
    public static List<DeviceBean> tuyaHomeListBeans;

    /**
     * Shows the current home's name, and tapping it opens the home chooser.
     */
    private TextView tvTitle;
    // 用户的全部家庭，点标题时从中选择当前家庭
    private final List<MyHomes.DataBean> homes = new ArrayList<>();
    /**
     * Created on first use and reused, while its list is rebuilt on each opening.
     */
    private CommonPopupWindow homePopup;
    private ViewPager vpRooms;
    // 本次加载的房间；房间和设备都到齐后才分页
    private List<MyRooms.DataBean> rooms;
    /**
     * The adapter reads only this copy, and only while ready is true.
     */
    private final List<MyRooms.DataBean> pages = new ArrayList<>();
    /**
     * False gives the pager zero pages. showPages sets it to true, and each homes reply sets it
     * back to false.
     */
    private boolean ready;
    // 设置界面改了、删了设备或改了关联的网关（mesh 事件）：重新加载当前家庭的设备
    private final EventListener<String> deviceChanged = event -> myPresenter.myhomedevices(HOOMID);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, and initView can run again on
        // this instance when its view is recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        for (String type : new String[]{"com.telink.sig.mesh.EVENT_TYPE_DEVICE_UPDATE", "com.telink.sig.mesh.EVENT_TYPE_DEVICE_REMOVE_FINISH", DeviceEvent.REFRESH_DEVICE}) {
            TelinkMeshApplication.getInstance().addEventListener(type, deviceChanged);
        }
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(v -> showHomes());
        vpRooms = findViewById(R.id.vp_rooms);
        // 第 0 页为全部设备，其余每页一个房间
        vpRooms.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putInt("position", position);
                // Page 0 is all devices, with roomId 0, and page n takes the id of pages[n-1]. For
                // example, rooms A (id 5) and B (id 8) give page 1 roomId 5 and page 2 roomId 8.
                arguments.putInt("roomId", position == 0 ? 0 : pages.get(position - 1).getId());
                ItemHomeFragment fragment = new ItemHomeFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                // One extra page for all devices, and none until ready, so no tabs appear while
                // data is partial.
                return ready ? pages.size() + 1 : 0;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so pages
                // built for the previous home or rooms are not kept.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? UIUtils.getString(mContext, R.string.alldevice) : pages.get(position - 1).getRoomName();
            }
        });
        ((TabLayout) findViewById(R.id.tl_rooms)).setupWithViewPager(vpRooms);
    }

    @Override
    protected void initData() {
        myPresenter.myhomes();
    }

    // 新建、加入、退出或切换了家庭
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(NewHome newHome) {
        myPresenter.myhomes();
    }

    @Override
    public void onSuccess(int code, Object data) {
        // 页面销毁后才到的回复不再改动当前家庭
        if (!isAdded()) {
            return;
        }
        switch (code) {
            case HttpConstants.CODE_MYHOMES:
                List<MyHomes.DataBean> homes = ((MyHomes) data).getData();
                // A null or empty list keeps the previous home and all the statics unchanged.
                if (homes == null || homes.isEmpty()) {
                    return;
                }
                this.homes.clear();
                this.homes.addAll(homes);
                // The first home is the default, and the loop switches to the one whose id equals
                // the saved "homeid2". For example, with ids 3 and 7, a saved 7 picks 7, and a
                // saved 9 (no match) falls back to 3. The choice is saved back below, so the next
                // load picks it again.
                MyHomes.DataBean current = homes.get(0);
                for (MyHomes.DataBean home : homes) {
                    if (home.getId() == SPutils.getInt("homeid2")) {
                        current = home;
                    }
                }
                HOOMID = current.getId();
                OWNERID = current.getOwnerId();
                SPutils.putInt("homeid2", HOOMID);
                // MineFragment compares OWNERID with SP "userid" to decide whether to show its
                // device-management row.
                SPutils.putInt(Ckey.OWNERID, OWNERID);
                tvTitle.setText(current.getHomename());
                // 涂鸦云上同 id 的家及其中的涂鸦设备
                mCurrentHomeId = HOOMID;
                // Cleared first, so readers do not see the previous home's Tuya devices while the
                // details load; it stays null if the load fails.
                tuyaHomeListBeans = null;
                TuyaHomeSdk.newHomeInstance(mCurrentHomeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        tuyaHomeListBeans = bean.getDeviceList();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
                // Reset before the new requests so showPages cannot pair new rooms with old
                // devices. Called with ready false, it empties the pager right away.
                rooms = null;
                myHomeDevices = null;
                ready = false;
                showPages();
                // The three requests run on their own, and their replies may arrive in any order.
                myPresenter.myrooms(HOOMID);
                myPresenter.myhomedevices(HOOMID);
                myPresenter.gateways(HOOMID);
                break;
            case HttpConstants.CODE_MYROOMS:
                // A null room list counts as empty, so page building still completes with only the
                // all-devices page.
                rooms = ((MyRooms) data).getData() == null ? new ArrayList<>() : ((MyRooms) data).getData();
                // New devices go to the first room, or to 0 when the home has none;
                // AddingProgressFragment sends this value.
                DefaultRoomid = rooms.isEmpty() ? 0 : rooms.get(0).getId();
                showPages();
                break;
            case HttpConstants.CODE_MYHOMESDEVES:
                myHomeDevices = (MyHomeDevices) data;
                // 蓝牙 mesh 网络换成这个家的 mesh 设备
                TelinkMeshApplication.getInstance().setupHome(mContext, myHomeDevices.getData());
                showPages();
                break;
            case HttpConstants.CODE_GATEWAYS:
                gatewaysOfHome = (GatewaysOfHome) data;
                // Each reload of the gateway list passes it to MQTTService.subscribe.
                MQTTService.subscribe(gatewaysOfHome);
                break;
        }
    }

    /**
     * 选择当前家庭：标出当前的家，选了别的家就换成它并通知各界面
     */
    private void showHomes() {
        if (homePopup == null) {
            homePopup = new CommonPopupWindow(mContext, R.layout.popup_listview);
            homePopup.getMenuView().findViewById(R.id.tv_cancle).setOnClickListener(v -> homePopup.dismiss());
        }
        ListView listView = homePopup.getMenuView().findViewById(R.id.lv_listview);
        // A copy of homes is passed, so a homes reload while the popup is open does not change the
        // rows it shows.
        listView.setAdapter(new CommonAdapter<MyHomes.DataBean>(mContext, new ArrayList<>(homes), R.layout.popup_gateway_line) {
            @Override
            public void convert(ViewHolder holder, MyHomes.DataBean item, int position) {
                holder.setText(R.id.tv_gatewayname, item.getHomename());
                holder.setText(R.id.tv_gateway_line, "当前");
                // Only the row whose id equals HOOMID shows the "当前" label.
                holder.setViewVisible(R.id.tv_gateway_line, item.getId() == HOOMID ? View.VISIBLE : View.INVISIBLE);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            homePopup.dismiss();
            MyHomes.DataBean home = (MyHomes.DataBean) parent.getItemAtPosition(position);
            // Picking the current home does nothing. Otherwise only the saved id changes here, and
            // the switch itself happens when NewHome makes myhomes run again and the reply picks
            // up "homeid2".
            if (home.getId() != HOOMID) {
                SPutils.putInt("homeid2", home.getId());
                EventBus.getDefault().post(new NewHome());
            }
        });
        homePopup.showAtLocation(getView(), Gravity.TOP, 0, 0);
    }

    /**
     * 房间和设备都到齐时重建各页，之前没有页
     */
    private void showPages() {
        // When either part is missing, notifyDataSetChanged still runs, and with ready false it
        // clears the pages.
        if (rooms != null && myHomeDevices != null) {
            pages.clear();
            pages.addAll(rooms);
            ready = true;
        }
        vpRooms.getAdapter().notifyDataSetChanged();
    }

    // 添加或修改了设备的界面置了 "refresh"：回到首页时重新加载当前家庭的设备和网关
    @Override
    public void onResume() {
        super.onResume();
        // Before the first home has loaded, ready is false and the flag is left in place; the
        // requests CODE_MYHOMES sends load the data then.
        if (ready && !TextUtils.isEmpty(SPutils.get("refresh"))) {
            SPutils.remove("refresh");
            myPresenter.myhomedevices(HOOMID);
            myPresenter.gateways(HOOMID);
        }
    }

    @Override
    public void onfailed(int code, String body) {
        // Failures with an empty body are dropped without a toast.
        if (!TextUtils.isEmpty(body)) {
            UIUtils.showToast(body);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initView.
        EventBus.getDefault().unregister(this);
        TelinkMeshApplication.getInstance().removeEventListener(deviceChanged);
    }
}
