/*
 * Lets the user pick one device, grouped by room, and hands it back to the calling screen as JSON.
 * initData reads the gateway number and the current device number from the intent. It copies the
 * home's device list from HomePageFragment.myHomeDevices, and resetData moves every device it
 * rejects into removeDatas. It then asks the presenter for the rooms of HomePageFragment.HOOMID.
 * The reply reaches onSuccess under code 10, where devices matching removeDatas by id are stripped
 * from each room, rooms left with zero devices are dropped, and the list is reloaded. Tapping a
 * device sets RESULT_OK with that device as JSON and closes the screen.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;
import com.solrelin.wywl.wygateway.view.CustomListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AddAPADDevicesActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    @BindView(R.id.lt_container)
    LinearLayout ltContainer;
    @BindView(R.id.lv_listview)
    ListView lvListview;
    private MyRooms myRooms;
    private VaryViewHelper varyViewHelper;
    /**
     * Initial, empty backing list for the room adapter; onSuccess replaces the adapter's data
     * through reloadListView.
     */
    private List<MyRooms.DataBean> mDatas = new ArrayList<>();
    private CommonAdapter<MyRooms.DataBean> adapter;
    private String gatewayCategory;
    private String gatewayDevno;
    /**
     * Device number of the device currently chosen by the caller; the device row with the same
     * number gets the "current" icon.
     */
    private String devNo;
    private List<DeviceDateBean> devicesBeans = new ArrayList<>();
    /**
     * Working copy of the home's devices; after resetData it holds only the kept devices.
     */
    private List<DeviceDateBean> devicesBeansAll = new ArrayList<>();
    /**
     * Devices rejected by resetData; onSuccess matches room devices against these by id to hide
     * them.
     */
    private List<DeviceDateBean> removeDatas = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_deviceapad;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        gatewayCategory = getIntent().getStringExtra("gatewayCategory");
        gatewayDevno = getIntent().getStringExtra("gatewayDevno");
        devNo = getIntent().getStringExtra("devNo");
        // The devices are copied into this activity's own list, so the removals in resetData do
        // not touch the fragment's list.
        devicesBeansAll.addAll(HomePageFragment.myHomeDevices.getData());
        // Must run before the room request, because onSuccess filters the rooms against
        // removeDatas.
        resetData();
        initAdapter();
        // The reply is handled in onSuccess under request code 10.
        myPresenter.myroomsDevices(HomePageFragment.HOOMID);
    }


    private void initAdapter() {
        // Each outer row is one room, and its devices are shown in a nested list inside that row.
        adapter = new CommonAdapter<MyRooms.DataBean>(this, mDatas, R.layout.item_device_limits_parent) {

            // These fields are overwritten on every convert call, so they only refer to the most
            // recently bound row; the click listener below uses the local devices list instead.
            private CustomListview childListview;
            private ImageView itemcheckView;
            private RelativeLayout rtParent;

            @Override
            public void convert(ViewHolder holder, MyRooms.DataBean deviceRoomBean, int position) {
                holder.setText(R.id.tv_nameroom, deviceRoomBean.getRoomName());
                itemcheckView = holder.getView(R.id.check_view);
                childListview = holder.getView(R.id.child_listview);
                rtParent = holder.getView(R.id.rt_parent);
                // Hides the room-level check mark and always shows the nested device list.
                itemcheckView.setVisibility(View.GONE);
                childListview.setVisibility(View.VISIBLE);
                List<MyRooms.DataBean.DevicesBean> devices = deviceRoomBean.getDevices();
                childListview.setAdapter(new CommonAdapter<MyRooms.DataBean.DevicesBean>(AddAPADDevicesActivity.this, devices, R.layout.item_adddevice_checkbox_child) {
                    @Override
                    public void convert(ViewHolder holder, MyRooms.DataBean.DevicesBean devicesBean, int position) {
                        holder.setImageByUrl(R.id.iv_image, devicesBean.getIcon());
                        holder.setText(R.id.tv_name, devicesBean.getDevName());
                        ImageView checkView = holder.getView(R.id.check_view);
                        // If devNo is null, equals returns false, so every device shows the
                        // unselected icon.
                        checkView.setImageResource(devicesBean.getDevNo().equals(devNo) ? R.mipmap.home_my_current : R.mipmap.home_my_currentunselect);
                    }
                });
                // The listener captures this room's devices list, so position indexes only that
                // room's devices.
                childListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View
                            view, int position, long id) {
                        MyRooms.DataBean.DevicesBean devicesBean = devices.get(position);
                        Intent intent = new Intent();
                        // The caller receives the chosen device serialized under the "json" extra.
                        intent.putExtra("json", JsonUtils.parseBeantojson(devicesBean));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        };
        lvListview.setAdapter(adapter);

    }

    /**
     * 只保留属于当前网关且类别在支持列表中的设备，其余记入removeDatas
     */
    private void resetData() {
        for (Iterator<DeviceDateBean> itemiterator = devicesBeansAll.iterator(); itemiterator.hasNext(); ) {
            DeviceDateBean devicesBean = itemiterator.next();
            LogUtils.d("category========" + devicesBean.getCategory() + "==" + devicesBean.isLinkageAction());
            // A device is kept only if its gateway number equals gatewayDevno and its category
            // exactly matches one of nine names. For example, an "RGBW" device on this gateway is
            // kept, while an "RGBW" device on another gateway, or one with no gateway number, goes
            // to removeDatas.
            if ((devicesBean.getGatewayNo() != null&&gatewayDevno.equals(devicesBean.getGatewayNo())) && Arrays.asList("D8 D6 OUT4 E8 E4 RGB RGBW W8 DMXRGB".split(" ")).contains(devicesBean.getCategory())) {
                continue;
            }
            removeDatas.add(devicesBean);
            // Removing through the iterator lets the loop keep going over the same list without a
            // ConcurrentModificationException.
            itemiterator.remove();
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择设备");
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, ltContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        varyViewHelper.setUpText("请先添加设备");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onSuccess(int reauesCode, Object data) {
        hideLoaddialog();
        if (reauesCode == 10) {//我的房间设备
            myRooms = (MyRooms) data;
            //从各房间中移除已被过滤掉的设备
            for (int i = 0; i < myRooms.getData().size(); i++) {
                List<MyRooms.DataBean.DevicesBean> removeDevicesBeans = new ArrayList<>();
                // Rooms whose device list is null are skipped here and in the loop below, so they
                // stay in the list.
                if (myRooms.getData().get(i).getDevices() == null) continue;
                for (int j = 0; j < myRooms.getData().get(i).getDevices().size(); j++) {
                    for (int k = 0; k < removeDatas.size(); k++) {
                        // Each device in the room is checked against every removed device by id,
                        // so the cost is rooms × devices × removed devices.
                        if (removeDatas.get(k).getId() == myRooms.getData().get(i).getDevices().get(j).getId()) {
                            LogUtils.d("删除的设备category=" + myRooms.getData().get(i).getDevices().get(j).getCategory());
                            removeDevicesBeans.add(myRooms.getData().get(i).getDevices().get(j));
                        }
                    }
                }
                // Removal is done after the index loops, so the list being indexed never shrinks
                // while it is being walked.
                myRooms.getData().get(i).getDevices().removeAll(removeDevicesBeans);
            }

            // Drops rooms that are left with zero devices after filtering, so empty rooms are not
            // shown.
            for (Iterator<MyRooms.DataBean> iterator = myRooms.getData().iterator(); iterator.hasNext(); ) {
                MyRooms.DataBean item = iterator.next();
                if (item.getDevices()==null)continue;
                if (item.getDevices().size() == 0) {
                    iterator.remove();
                }
            }
            adapter.reloadListView(myRooms.getData(), true);
            // The empty view appears when no room has a device left after filtering.
            if (adapter.getCount() == 0) {
                varyViewHelper.showEmptyView();
            } else {
                varyViewHelper.showDataView();
            }

        }else if (reauesCode == 105) {
            finish();
            UIUtils.showToast("保存成功");
        }
    }

    @Override
    public void onfailed(int reauesCode, String errorMsg) {
        hideLoaddialog();
        UIUtils.showToast(errorMsg);
        // Any failure shows the empty view, whatever the request code.
        varyViewHelper.showEmptyView();
    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
