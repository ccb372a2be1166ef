/*
 * Finishes adding a Wi-Fi gateway over Bluetooth. initData registers a receiver for the
 * controller's "action.device.reply" broadcast, then writes the SSID and password as JSON to the
 * gateway through BluetoothController. When the gateway answers, the receiver reads devNo from the
 * reply and posts it to the server with the current home, the default room and the chosen name. On
 * success it sets the "refresh" flag that HomePageFragment checks on resume, and returns to
 * MainActivity. Registering before the write matters, because a reply broadcast sent before
 * registration would not reach this page.
 */
package com.solrelin.wywl.wygateway.module.adddevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.bean.AddDeviceSuccess;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.adddevice.bleutils.BluetoothController;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加进度（参数 wifiname、password、address、category、devno、devname）：经蓝牙把 Wi-Fi 交给网关，
 * 网关联网后回报它的编号，再把它加入当前家庭，回到首页。
 */
public class AddingProgressFragment extends BaseFragment {
    /**
     * Shows each step in turn: the result of the Bluetooth write, then the adding message, then
     * the server's failure message.
     */
    private TextView tvState;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BluetoothController has already decoded the characteristic bytes as UTF-8 into
            // "value", and devNo is read from that text as a JSON field. The receiver stays
            // registered after the first reply, so every notification that arrives while the view
            // exists starts another add request.
            String devNo = JsonUtils.getFieldValue(intent.getStringExtra("value"), "devNo");
            tvState.setText("网关已联网，正在添加…");
            Map<String, Object> body = new HashMap<>();
            // These are the statics HomePageFragment set on its last load; DefaultRoomid is 0 when
            // the current home has no rooms.
            body.put("homeId", HomePageFragment.HOOMID);
            body.put("roomId", HomePageFragment.DefaultRoomid);
            body.put("devNo", devNo);
            body.put("devName", getArguments().getString("devname"));
            RetrofitManager.getInstance().addwifigateways(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new MyCallback<AddDeviceSuccess>() {
                @Override
                public void onSuccess(AddDeviceSuccess added) {
                    UIUtils.showToast(UIUtils.getString(R.string.addsuccess));
                    // HomePageFragment.onResume clears this flag and reloads the current home's
                    // devices and gateways.
                    SPutils.put("refresh", "refresh");
                    UIUtils.startActivity(MainActivity.class);
                    // rootView is the hosting activity, so closing it ends the add flow once
                    // MainActivity has been started.
                    rootView.finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The page stays open with the server's message, and it has no retry button
                    // because tv_confirm is hidden.
                    tvState.setText(msg);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_retry;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_middle)).setText(getArguments().getString("devname"));
        tvState = findViewById(R.id.tv_content);
        // The retry layout is shared with the other add-device pages, and this page has no action,
        // so its button is hidden.
        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter("action.device.reply");
        // The RECEIVER_NOT_EXPORTED flag exists only from API 33. The controller's broadcasts are
        // limited to this package, so they still reach a receiver that is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rootView.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            rootView.registerReceiver(receiver, filter);
        }
        Map<String, String> wifi = new HashMap<>();
        wifi.put("ssid", getArguments().getString("wifiname"));
        wifi.put("password", getArguments().getString("password"));
        // write returns false when there is no GATT link or no Wi-Fi characteristic. True only
        // means the write was started, and the gateway's answer comes later as the reply
        // broadcast.
        tvState.setText(BluetoothController.getInstance().write(JsonUtils.parseBeantojson(wifi))
                ? "正在让网关连接 " + getArguments().getString("wifiname") + "…" : "与网关的蓝牙连接已断开，请返回重试");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData, so each created view registers and unregisters
        // once.
        rootView.unregisterReceiver(receiver);
    }
}
