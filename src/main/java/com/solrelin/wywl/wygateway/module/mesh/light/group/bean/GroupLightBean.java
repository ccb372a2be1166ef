package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/** Reply item of the light group calls: a free group address (usableaddress) or a group (list). */
public class GroupLightBean {
    public int address;
    public String devName;
}
