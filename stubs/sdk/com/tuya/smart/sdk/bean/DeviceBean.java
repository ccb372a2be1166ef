/*
 * Stand-in for the Tuya SDK class DeviceBean: only the members this app calls, and the device's
 * Tuya category (sp for a camera), which the stand-in panel reads.
 */
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    private String devId;
    private String name;
    private String category;

    public DeviceBean(String devId, String name, String category) {
        this.devId = devId;
        this.name = name;
        this.category = category;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }
}
