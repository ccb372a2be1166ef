/*
 * An immutable pair of one element's address and its on/off value as read from NodeInfo: 1 means
 * on, and 0 means off or not yet reported.
 */
package com.solrelin.wywl.wygateway.mesh.switchpanel;

/**
 * 开关面板的一路：元素地址与开关状态
 */
public class SwitchPanelDevice {
    private final int address;
    private final int onOffStatus;

    public SwitchPanelDevice(int address, int onOffStatus) {
        this.address = address;
        this.onOffStatus = onOffStatus;
    }

    public int getAddress() {
        return address;
    }

    public int getOnOffStatus() {
        return onOffStatus;
    }
}
