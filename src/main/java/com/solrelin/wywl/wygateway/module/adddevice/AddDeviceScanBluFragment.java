/*
 * Scans for nearby Bluetooth LE gateways, lists each one once, and connects to the one the user
 * picks. startScan empties the list, checks Bluetooth support and power, starts the searching
 * animation with a countdown, and runs the scan in a background task. MsgReceiver gets scan hits,
 * connection results and stop notices as broadcasts. It fills mDatas, updates the adapter, and
 * once connected moves to the Wi-Fi selection screen with the tapped address. If the countdown
 * ends while mDatas is still empty, timeOut shows the scan-failed screen; the receiver registered
 * in initData is removed in onDestroyView.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.Navigation;

import butterknife.BindView;

import com.telink.ble.mesh.util.MeshLogger;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.module.adddevice.bleutils.BleEntityDevice;
import com.solrelin.wywl.wygateway.module.adddevice.bleutils.BluetoothController;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.view.CountdownButtonNumber;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceScanBluFragment extends BaseFragment {
    public static final String className = "AddMeshScanFragment";
    @BindView(R.id.title_image_right)
    ImageView titleImageRight;
    @BindView(R.id.title_middle)
    TextView titleMiddle;
    @BindView(R.id.lv_listview)
    ListView lvListview;
    @BindView(R.id.iv_animation)
    ImageView ivAnimation;
    @BindView(R.id.rt_finding)
    RelativeLayout rtFinding;
    @BindView(R.id.cbt_time)
    CountdownButtonNumber cbtTime;
    @BindView(R.id.rt_lvContainer)
    RelativeLayout rtLvContainer;
    private Context mContext;
    /**
     * Rows shown by the adapter: emptied by startScan, appended by MsgReceiver with no repeated
     * address, and checked for emptiness by timeOut.
     */
    private List<BleEntityDevice> mDatas = new ArrayList<>();
    private CommonAdapter<BleEntityDevice> adapter;
    private MsgReceiver receiver;
    /**
     * Device the user last tapped; it is passed to connect, and an action.stop.connect broadcast
     * connects to it again.
     */
    private BleEntityDevice bleEntityDevice;
    /**
     * Address of the tapped row. It is sent to the next screen when the connection broadcast
     * arrives, in place of the address carried in that broadcast.
     */
    private String address;

    /**
     * Stops the BLE scan only on API 21 and above; on older versions nothing is stopped.
     */
    private void closeScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothController.getInstance().stopScanBLE();
        }
    }

    private void initAdapter() {
        // Every row shows the same fixed type, name and image; only the address text comes from
        // the device.
        adapter = new CommonAdapter<BleEntityDevice>(getContext(), mDatas, R.layout.item_bluetooth_ble) {
            @Override
            public void convert(ViewHolder holder, final BleEntityDevice device, int position) {
                holder.setText(R.id.itemBluetoothType, "W3智能网关(WiFi版)");
                holder.setText(R.id.itemBluetoothName, "W3-W");
                holder.setImageByUrl(R.id.itemBluetoothIcon, "http://images.example/static_files/product/GW3W.png");
                holder.setText(R.id.itemBluetoothAddress, device.getAddress());
                ImageView check = holder.getView(R.id.itemBluetoothCheck);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row's check icon shows the loading dialog, stops scanning so
                        // no new rows arrive, remembers the device and starts the connection; the
                        // dialog is hidden when action.connected.one.device is received.
                        showLoaddialog();
                        closeScan();
                        AddDeviceScanBluFragment.this.bleEntityDevice = device;
                        address = device.getAddress();
                        BluetoothController.getInstance().connect(AddDeviceScanBluFragment.this.bleEntityDevice);
                    }
                });
            }
        };
        lvListview.setAdapter(adapter);
    }

    /**
     * Listens for the three actions MsgReceiver handles; it runs before the scan starts so no
     * result broadcast is missed, and onDestroyView unregisters it.
     */
    private void registerReceiver() {
        receiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.update.device.list");
        filter.addAction("action.connected.one.device");
        filter.addAction("action.stop.connect");
        // Own-app broadcasts only: from Android 14 a receiver must say so (throws otherwise).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Runs on the main thread, so it can change views and notify the adapter directly.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("action.update.device.list")) {
                String name = intent.getStringExtra("name");
                String address = intent.getStringExtra("address");
                // Only advertisements whose name equals this constant are listed; any other name,
                // including null, is dropped.
                if (!"WYGW3W".equals(name)) {
                    return;
                }
                // A linear search by address keeps one row per device: a second broadcast for the
                // same address adds nothing.
                boolean contain = false;
                for (BleEntityDevice d : mDatas) {
                    if (d.getAddress().equals(address)) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    // Each new device swaps the searching panel for the list and shows the refresh
                    // icon.
                    rtFinding.setVisibility(View.GONE);
                    rtLvContainer.setVisibility(View.VISIBLE);
                    titleImageRight.setVisibility(View.VISIBLE);
                    BleEntityDevice bleEntityDevice = new BleEntityDevice();
                    bleEntityDevice.setName(name);
                    bleEntityDevice.setAddress(address);
                    mDatas.add(bleEntityDevice);
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equalsIgnoreCase("action.connected.one.device")) {
                String c_addr = intent.getStringExtra("address");
                LogUtils.d("连接的蓝牙是：" + c_addr);
                hideLoaddialog();
                Bundle bundle = new Bundle();
                // Sends the address saved when the row was tapped; c_addr from the broadcast is
                // only logged.
                bundle.putString("address", address);
                bundle.putString("category", "GW3W");
                bundle.putString("devname","W3智能网关(WiFi版)");
                Navigation.findNavController(rootView, R.id.nav_fragment).navigate(R.id.fragment_selectwifi, bundle);
            } else if (intent.getAction().equalsIgnoreCase("action.stop.connect")) {
                // On a stop notice, the same tapped device is connected again.
                BluetoothController.getInstance().connect(bleEntityDevice);
            }
        }
    }

    /**
     * Shows the searching panel and hides the list and refresh icon. It spins the image at
     * constant speed with a linear interpolator and starts the countdown at 30.
     */
    private void setImageAnimation() {
        rtFinding.setVisibility(View.VISIBLE);
        rtLvContainer.setVisibility(View.GONE);
        titleImageRight.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_findgateway);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ivAnimation.startAnimation(animation);
        cbtTime.setLength(30);
        cbtTime.start();
        cbtTime.setCountdownTimeListener(new CountdownButtonNumber.CountdownTimeListener() {
            @Override
            public void countdownTime(long millis) {
                // When the countdown reaches zero, both animations stop and timeOut decides
                // whether to leave the screen.
                if (millis <= 0) {
                    cbtTime.clearAnimation();
                    ivAnimation.clearAnimation();
                    timeOut();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_mesh_scan;
    }

    /**
     * 数据的初始化
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initData() {
        super.initData();
        registerReceiver();
        startScan();
        initAdapter();
    }

    @Override
    protected void initView() {
        mContext = getContext();
        titleMiddle.setText(getString(R.string.string_nearby_ble_device));
        // The refresh icon stays hidden until the first device is listed.
        titleImageRight.setVisibility(View.GONE);
        titleImageRight.setImageResource(R.mipmap.ic_mesh_refresh);
        titleImageRight.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Refresh runs startScan again, which empties mDatas and restarts the animation and
            // countdown.
            case R.id.title_image_right://刷新
                startScan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the scan and removes the receiver so no broadcast reaches views that are gone.
        closeScan();
        getActivity().unregisterReceiver(receiver);
    }

    private void startScan() {
        // Emptied first so timeOut judges only this scan's results. If BLE cannot be set up, a
        // toast says the phone lacks Bluetooth and nothing starts; if Bluetooth is off, the enable
        // screen is shown instead.
        mDatas.clear();
        if (!BluetoothController.getInstance().initBLE()) {
            Toast.makeText(getActivity(), "您的手机不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!BluetoothController.getInstance().enable()) {
            Navigation.findNavController(rootView, R.id.nav_fragment).navigate(R.id.fragment_bluenable);
            return;
        }
        setImageAnimation();
        // 使用异步任务来开始扫描
        new GetDataTask().execute();
    }

    /***
     * 使用异步任务来开始蓝牙扫描
     *
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Starts the scan off the main thread; the null result is not used by onPostExecute.
            BluetoothController.getInstance().startScanBLE();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onResume() {
        super.onResume();
    }

    public void timeOut() {
        // Leaves the screen only if no device was found; with any row listed, the user stays to
        // pick one.
        if (mDatas.size() == 0) {
            MeshLogger.e("-----------time---out");
            Navigation.findNavController(rootView, R.id.nav_fragment).navigate(R.id.fragment_scan_failed);
        }
    }
}
