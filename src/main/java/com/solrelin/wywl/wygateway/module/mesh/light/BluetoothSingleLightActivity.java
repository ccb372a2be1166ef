/*
 * Shows a single mesh light as an on/off button plus a colour panel fragment. The panel is
 * MeshWhiteLightFragment for category "DP2B" and MeshRgbLightFragment for any other category. The
 * button sends the inverse of isOpen() over the Bluetooth mesh first, and over 4G MQTT when that
 * send reports false or Bluetooth is offline. The switch image is not changed on click but is
 * redrawn later by refreshUi. Status events for this node's MAC and disconnect events call
 * refreshUi, which does nothing while isOperate is set.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.telink.ble.mesh.foundation.Event;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.manager.MeshWebData;
import com.solrelin.wywl.wygateway.module.mesh.light.fragment.BaseLightFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.fragment.MeshRgbLightFragment;
import com.solrelin.wywl.wygateway.module.mesh.light.fragment.MeshWhiteLightFragment;

import java.util.Objects;

/**
 * 单灯
 */
public class BluetoothSingleLightActivity extends BaseMeshActivity {

    private final static String TAG = BluetoothSingleLightActivity.class.getSimpleName();

    @BindView(R.id.iv_switch)
    ImageView ivSwitch;

    @BindView(R.id.meshRgbScreen)
    View meshRgbScreen;

    @BindView(R.id.include_outline)
    View includeOutline;//重新连接

    private BaseLightFragment mSingleFragment;

    public static Intent createStartIntent(Context context, String mac, String devCategory, String deviceName, int meshAddress) {
        Intent intent = new Intent(context, BluetoothSingleLightActivity.class);
        intent.putExtra("data_mesh_device_name", deviceName);
        intent.putExtra("data_mesh_mac", mac);
        intent.putExtra("data_mesh_address", meshAddress);
        intent.putExtra("data_mesh_device_category", devCategory);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_bluetooth_single;
    }


    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_switch:
                turn();
                break;
        }
    }

    @Override
    public void handleEvent(Event<String> event) {
        String eventType = event.getType();
        switch (eventType) {
            case "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED":
                NodeInfo nodeInfo = ((NodeStatusChangedEvent) event).getNodeInfo();
                if (this.nodeInfo == null) return;
                if (!nodeInfo.macAddress.equals(this.nodeInfo.macAddress)) return;
                // Each case calls refreshUi itself; a node with another MAC has already returned
                // above.
                refreshUi();
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                refreshUi();
                break;
        }
    }

    @Override
    public void init() {
        // Listeners are added after super.init() and removed in onDestroy.
        super.init();
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
    }

    @Override
    protected void initData() {
        // Only a device online over 4G but not over Bluetooth gets the MQTT call with -1, which is
        // neither of the on/off values 1 and 0 used by turn.
        if (is4gOnline() && !isBluetoothOnline()) {
            mqttTurnState(-1);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = createFragmentBundle();
        // Objects.equals is null-safe, so a null deviceCategory selects the RGB fragment.
        mSingleFragment = Objects.equals(deviceCategory, "DP2B") ? new MeshWhiteLightFragment() : new MeshRgbLightFragment();
        mSingleFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trx = fm.beginTransaction();
        trx.add(R.id.meshRgbSwitchContainer, mSingleFragment);
        // Unlike commitAllowingStateLoss, commit throws if the activity state has already been
        // saved.
        trx.commit();
        ivSwitch.setOnClickListener(this);
        // Draws the switch at once from the cached state.
        refreshUi();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    @Override
    public void refreshUi() {
        // While the user is operating nothing is redrawn, including the offline overlay.
        if (isOperate) return;
        if (!isOnline()) {
            includeOutline.setVisibility(View.VISIBLE);
            return;
        }
        includeOutline.setVisibility(View.GONE);
        // Open hides meshRgbScreen; closed shows it.
        if (isOpen()) {
            ivSwitch.setImageResource(R.mipmap.ic_mesh_rgb_switch_open);
            meshRgbScreen.setVisibility(View.GONE);
        } else {
            ivSwitch.setImageResource(R.mipmap.ic_mesh_rgb_switch_close);
            meshRgbScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开关
     */
    private void turn() {
        if (isBluetoothOnline()) {
            // A non -1 id from checkHasLink replaces meshAddress and stays in the field for later
            // commands.
            int hasLinkId = MeshWebData.getInstance().checkHasLink(deviceData.getDevNo(), null);
            if (hasLinkId != -1) {
                meshAddress = hasLinkId;
            }
            int onOff = !isOpen() ? 1 : 0;
            // Returns only when the mesh command reports it was sent; a false result falls through
            // to the 4G attempt.
            if (MeshCommand.getInstance().setOnOff(meshAddress, onOff, true, 0)) return;
        }
        if (is4gOnline()) {
            // Computed again from isOpen() because the Bluetooth branch may not have run.
            int onOff = !isOpen() ? 1 : 0;
            mqttTurnState(onOff);
        }
    }
}
