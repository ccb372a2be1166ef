/*
 * Event object naming a deleted device by id, number and category; only devNo has a getter, so
 * receivers match the device by its number.
 */
package com.solrelin.wywl.wygateway.bean;

/**
 * Sticky EventBus event naming a device just deleted.
 */
public class DeleteDeviceDateBean {

    private int id;
    private String devNo;
    private String category;

    public String getDevNo() {
        return devNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
