/* Stand-in for the Tuya SDK class DeviceBean: only the members this app calls. */
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    private String devId;
    private String name;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }
}
