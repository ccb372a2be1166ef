package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * All devices of the current home.
 */
public class MyHomeDevices {

    private List<DeviceDateBean> data;

    public List<DeviceDateBean> getData() {
        return data;
    }
}
