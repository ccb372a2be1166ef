/*
 * Reply wrapping one device with the server's code and msg; data stays null when the reply has no
 * data field.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * Reply carrying one device.
 */
public class DeviceData {

    private int code;
    private String msg;
    private DeviceDateBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DeviceDateBean getData() {
        return data;
    }
}
