/*
 * Drives a roller blind over Bluetooth mesh from one screen. The open, pause and close buttons and
 * the limit dialog all go through send, which shows a toast and stops while the node is offline,
 * and otherwise passes the action code to MeshCommand.setUr for meshAddress. Vendor status reports
 * from the blind update the state line. Disconnect and node-status events only toggle the offline
 * banner. Listeners are registered in initData and removed together in onDestroy.
 */
package com.solrelin.wywl.wygateway.module.mesh.light;

import android.view.View;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.UrLimitSetDialog;
import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

/**
 * 蓝牙卷帘（URB）：打开、暂停、关闭；限位设置对话框里把帘子走到位后保存为上限位或下限位。
 * 经蓝牙 mesh 发送，卷帘回报的动作显示在状态行。
 */
public class BluetoothUrActivity extends BaseMeshActivity {

    /**
     * Shows the last action the blind reported; only handleEvent sets it.
     */
    private TextView urState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_ur;
    }

    @Override
    protected void initView() {
        super.initView();
        urState = findViewById(R.id.urState);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.urOpen), findViewById(R.id.urPause),
                findViewById(R.id.urClose), findViewById(R.id.urLimit));
    }

    @Override
    protected void initData() {
        // Vendor status, disconnect and node-status events are registered by type name, and
        // handleEvent tells them apart by that type.
        TelinkMeshApplication.getInstance().addEventListener(VendorStatusMessage.class.getName(), this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", this);
        TelinkMeshApplication.getInstance().addEventListener("com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED", this);
        // Sets the offline banner once at start, before any event has arrived.
        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelinkMeshApplication.getInstance().removeEventListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.urOpen:
                send(MeshCommand.UR_OPEN);
                break;
            case R.id.urPause:
                send(MeshCommand.UR_PAUSE);
                break;
            case R.id.urClose:
                send(MeshCommand.UR_CLOSE);
                break;
            case R.id.urLimit:
                showLimitDialog();
                break;
        }
    }

    private void send(int action) {
        // The local mesh state is checked before every command, so nothing is sent while the blind
        // is unreachable.
        if (!isBluetoothOnline()) {
            UIUtils.showToast(UIUtils.getString(this, R.string.deviceoutline_cannotoperation));
            return;
        }
        MeshCommand.getInstance().setUr(meshAddress, action);
    }

    private void showLimitDialog() {
        UrLimitSetDialog dialog = new UrLimitSetDialog(this);
        dialog.setUpCheck();
        // Inside the dialog, the same three motion commands move the blind to the wanted position
        // before it is saved.
        dialog.setOpenListener(v -> send(MeshCommand.UR_OPEN));
        dialog.setPauseListener(v -> send(MeshCommand.UR_PAUSE));
        dialog.setCloseListener(v -> send(MeshCommand.UR_CLOSE));
        // Save reads the choice back through checkUpLimit: UR_LIMIT_UP when it is set,
        // UR_LIMIT_DOWN otherwise. The dialog then closes whether or not send went out.
        dialog.saveListener(v -> {
            send(dialog.checkUpLimit() ? MeshCommand.UR_LIMIT_UP : MeshCommand.UR_LIMIT_DOWN);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void handleEvent(Event<String> event) {
        // Any event other than a vendor status, such as a disconnect or a node status change, only
        // refreshes the banner.
        if (!VendorStatusMessage.class.getName().equals(event.getType())) {
            refreshUi();
            return;
        }
        // 卷帘的回报：07 + 动作
        byte[] p = ((StatusNotificationEvent) event).getNotificationMessage().getParams();
        // Only a two-byte report whose first byte is 0x07 is used. For example, {0x07, UR_PAUSE}
        // shows the paused text. A shorter or longer report, or one with another first byte, is
        // ignored.
        if (p == null || p.length != 2 || p[0] != 0x07) {
            return;
        }
        // The second byte is matched against the same action codes that send transmits. An unknown
        // code leaves the state line unchanged.
        switch (p[1]) {
            case MeshCommand.UR_OPEN:
                urState.setText(R.string.ur_opening);
                break;
            case MeshCommand.UR_PAUSE:
                urState.setText(R.string.ur_paused);
                break;
            case MeshCommand.UR_CLOSE:
                urState.setText(R.string.ur_closing);
                break;
            case MeshCommand.UR_LIMIT_UP:
                urState.setText(R.string.ur_limit_up_saved);
                break;
            case MeshCommand.UR_LIMIT_DOWN:
                urState.setText(R.string.ur_limit_down_saved);
                break;
        }
    }

    @Override
    public void refreshUi() {
        // The banner is hidden while the node is online and shown otherwise.
        findViewById(R.id.include_outline).setVisibility(isBluetoothOnline() ? View.GONE : View.VISIBLE);
    }
}
