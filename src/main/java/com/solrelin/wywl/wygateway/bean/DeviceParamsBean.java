package com.solrelin.wywl.wygateway.bean;

/**
 * Request body that saves a device's parameters (devParams is JSON text).
 */
public class DeviceParamsBean {

    private int id;
    private int homeId;
    private String devNo;
    private String devParams;

    public void setId(int id) {
        this.id = id;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public void setDevParams(String devParams) {
        this.devParams = devParams;
    }
}
