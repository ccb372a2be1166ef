/*
 * Holds the list of a device's abilities parsed from the server reply.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Abilities of one device.
 */
public class AbilitiesData {

    private List<AbilitiesBean> data;

    public List<AbilitiesBean> getData() {
        return data;
    }
}
