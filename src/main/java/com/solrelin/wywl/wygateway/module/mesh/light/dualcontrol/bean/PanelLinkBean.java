/*
 * One light row for the key setting screen: devNo identifies the light in the mesh and on the
 * server, and devName is the row label.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean;

/** 家中可被按键控制的 mesh 灯。 */
public class PanelLinkBean {
    private String devNo;
    private String devName;

    public String getDevNo() {
        return devNo;
    }

    public String getDevName() {
        return devName;
    }
}
