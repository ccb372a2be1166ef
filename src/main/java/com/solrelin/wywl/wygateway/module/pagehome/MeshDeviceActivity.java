/*
 * Extends the socket screen for Bluetooth mesh devices and adds the real-time data group. When the
 * screen starts it asks the device for that group. handleEvent picks the group out of vendor
 * status notifications that come from this device's mesh address and keeps it. The data button
 * then passes the last group kept to MeshDataActivity.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.MeshDeviceDataBean;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.mesh.socket.SocketActivity;
import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

import java.util.Arrays;

/**
 * 蓝牙 Mesh 设备 (BS5、BRCB1、GBGS3) 的界面：断路器的开关、读数与故障同插座页；另取实时数据组（0c），
 * “数据”打开 MeshDataActivity 并带上它。
 */
public class MeshDeviceActivity extends SocketActivity {

    /**
     * Last real-time data group parsed from a notification; null until one arrives, and passed on
     * as null in that case.
     */
    private MeshDeviceDataBean realTimeData;

    @Override
    protected void onStart() {
        super.onStart();
        // A mesh address of -1 means none is known, so no request is sent.
        if (meshAddress != -1) {
            MeshCommand.getInstance().getRealTimeData(meshAddress);
        }
    }

    @Override
    public void handleEvent(Event<String> event) {
        // The socket screen handles every event first, so its readings and faults still update
        // before the filter below drops non-matching events.
        super.handleEvent(event);
        if (!VendorStatusMessage.class.getName().equals(event.getType())
                || ((StatusNotificationEvent) event).getNotificationMessage().getSrc() != meshAddress) {
            return;
        }
        // 实时数据组：参数头 02 04 0c 10 00（自第 1 字节），其后 24 字节
        byte[] p = ((StatusNotificationEvent) event).getNotificationMessage().getParams();
        // Needs at least 30 bytes: the header ends at index 5 and copyOfRange(p, 6, 30) takes
        // exactly the 24 data bytes at 6..29. A shorter or differently headed message leaves the
        // previous group in place.
        if (p != null && p.length >= 30 && p[1] == 0x02 && p[2] == 0x04 && p[3] == 0x0c && p[4] == 0x10 && p[5] == 0x00) {
            realTimeData = new MeshDeviceDataBean(Arrays.copyOfRange(p, 6, 30));
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.meshDeviceData) {
            startActivity(MeshDataActivity.createStartIntent(this, meshMac, deviceCategory, deviceName, meshAddress, realTimeData, null));
            return;
        }
        // Every other click keeps the socket screen's handling.
        super.onViewClick(v);
    }
}
