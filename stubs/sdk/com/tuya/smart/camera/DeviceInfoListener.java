/* Stand-in for the Tuya camera panel SDK interface DeviceInfoListener: only the members this app calls. */
package com.tuya.smart.camera;

public interface DeviceInfoListener {
    void onDeviceInfoClick(String devId);
}
