/* Stand-in for the Telink BLE mesh SDK class BindingDevice: only the members this app calls. */
package com.telink.ble.mesh.entity;

/**
 * A provisioned node to give the application key of the given index.
 */
public class BindingDevice {
    private final int meshAddress;
    private final byte[] deviceUUID;
    private final int appKeyIndex;

    public BindingDevice(int meshAddress, byte[] deviceUUID, int appKeyIndex) {
        this.meshAddress = meshAddress;
        this.deviceUUID = deviceUUID;
        this.appKeyIndex = appKeyIndex;
    }

    public int getMeshAddress() {
        return meshAddress;
    }
}
