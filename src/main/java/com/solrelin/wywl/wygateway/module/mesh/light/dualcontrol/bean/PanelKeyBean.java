/*
 * Server record of one panel key's dual-control group, read by both key screens and by KeyGroups.
 */
package com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.bean;

import java.util.List;

/** 开关面板 devNo 第 keyIndex 路按键的双控：按键发布到的组地址 address，以及订阅该组地址的灯 lights（devNo）。 */
public class PanelKeyBean {
    private String devNo;
    private int keyIndex;
    private int address;
    /**
     * Light devNos, compared with PanelLinkBean devNos and the light screen's devno extra.
     */
    private List<String> lights;

    public String getDevNo() {
        return devNo;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public int getAddress() {
        return address;
    }

    public List<String> getLights() {
        return lights;
    }
}
