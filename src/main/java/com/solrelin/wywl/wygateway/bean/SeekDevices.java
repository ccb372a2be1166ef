package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Devices a gateway found while searching.
 */
public class SeekDevices {

    private List<DeviceDateBean> data;

    public List<DeviceDateBean> getData() {
        return data;
    }
}
