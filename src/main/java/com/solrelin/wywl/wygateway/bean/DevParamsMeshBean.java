package com.solrelin.wywl.wygateway.bean;

/**
 * Parameters of a Bluetooth mesh device; meshid is its mesh address as decimal text.
 */
public class DevParamsMeshBean {

    private String meshid;

    public String getMeshid() {
        return meshid;
    }
}
