/*
 * Hosts the LN on/off panel, a BluetoothLnFragment built from createFragmentBundle, and itself
 * keeps only an offline overlay up to date. Status-changed events for this node's MAC, disconnect
 * events, refreshUi and onResume all lead to refreshState, which shows the overlay when isOnline
 * is false. While the activity is paused, refreshState does nothing; onResume clears the flag and
 * catches up.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.telink.ble.mesh.foundation.Event;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.NodeStatusChangedEvent;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.mesh.light.fragment.BluetoothLnFragment;

/**
 * LN系列开关
 */
public class BluetoothLnOnOffActivity extends BaseMeshActivity {

    @BindView(R.id.lnTitle)
    View lnTitle;

    @BindView(R.id.lnOnOffContainer)
    View lnOnOffContainer;

    @BindView(R.id.include_outline)
    View offlineView;

    /**
     * 是否暂停
     */
    private boolean isPause = false;

    /**
     * OnOff面板
     */
    private Fragment mOnOffFragment;


    public static Intent createStartIntent(Context context, String mac, String devCategory, String deviceName, int meshAddress) {
        Intent intent = new Intent(context, BluetoothLnOnOffActivity.class);
        intent.putExtra("data_mesh_device_name", deviceName);
        intent.putExtra("data_mesh_mac", mac);
        intent.putExtra("data_mesh_address", meshAddress);
        intent.putExtra("data_mesh_device_category", devCategory);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_ln_on_off;
    }

    @Override
    public void handleEvent(Event<String> event) {
        String eventType = event.getType();
        switch (eventType) {
            case "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED":
                NodeInfo nodeInfo = ((NodeStatusChangedEvent) event).getNodeInfo();
                if (this.nodeInfo == null) return;
                // A node with another MAC returns here. A matching node falls through into the
                // disconnect case, so both end in refreshState.
                if (!nodeInfo.macAddress.equals(this.nodeInfo.macAddress)) return;
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                refreshState();
                break;
        }
    }

    @Override
    protected void initData() {
        // Listeners are registered here, and onDestroy removes this listener again.
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
    }

    @Override
    protected void initView() {
        super.initView();
        // titleBar is inherited; its title colour and right icon are restyled for this layout.
        titleBar.titleMiddle.setTextColor(getResources().getColor(R.color.color_0A121A));
        titleBar.titleImageRight.setImageResource(R.mipmap.set_activity_black);
        setFragmentView();
    }

    /**
     * 添加Fragment页面
     */
    private void setFragmentView() {
        // The fragment and its argument bundle are created only once per activity instance; later
        // calls reuse the same fragment.
        if (mOnOffFragment == null) {
            mOnOffFragment = new BluetoothLnFragment();
            Bundle bundle = createFragmentBundle();
            mOnOffFragment.setArguments(bundle);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.lnContainer, mOnOffFragment);
        // Unlike commit, commitAllowingStateLoss does not throw if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();
        // Sets the overlay as soon as the panel is added, so it matches the current connection
        // state.
        refreshState();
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
    protected void onPause() {
        super.onPause();
        // While paused, events and refreshUi leave the offline view untouched. onResume refreshes
        // it.
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag must be cleared before refreshState, otherwise this catch-up refresh would
        // return early.
        isPause = false;
        refreshState();
    }

    /**
     * 当前状态
     */
    private void refreshState() {
        if (isPause) return;
        boolean isOnline = isOnline();
        // GONE removes the overlay from layout while online.
        offlineView.setVisibility(isOnline ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshUi() {
        // Only the overlay is refreshed; the panel fragment is not touched here.
        refreshState();
    }
}
