package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/** Reply item of the light group calls: a free group address (usableaddress) or a group (list). */
public class GroupLightBean {
    private int address;
    private String devName;

    public int getAddress() {
        return address;
    }

    public String getDevName() {
        return devName;
    }
}
