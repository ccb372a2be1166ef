/* Stand-in for the Tuya home SDK class HomeBean: only the members this app calls. */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class HomeBean {
    private final List<DeviceBean> deviceList;

    public HomeBean(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }
}
