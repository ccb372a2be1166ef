package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/** Reply item of the API calls that return it; only the group address is read by the app yet. */
public class GroupLightBean {
    private int address;

    public int getAddress() {
        return address;
    }
}
