package com.solrelin.wywl.wygateway.bean;

/**
 * EventBus event: the number of devices the home grid shows.
 */
public class HomeDeviceNum {

    private int num;

    public HomeDeviceNum(int num) {
        this.num = num;
    }
}
