package com.solrelin.wywl.wygateway.module.adddevice.bleutils;

/**
 * A Bluetooth LE device found by a scan: its advertised name and address.
 */
public class BleEntityDevice {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
