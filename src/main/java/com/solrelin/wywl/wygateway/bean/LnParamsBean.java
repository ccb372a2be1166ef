package com.solrelin.wywl.wygateway.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of a mesh panel; keyParams holds the key settings as JSON text.
 */
public class LnParamsBean {

    private String mac;
    private String meshid;
    private List<String> switchNames = new ArrayList<>();
    public String keyParams;

    public String getMac() {
        return mac;
    }

    public String getMeshid() {
        return meshid;
    }

    public List<String> getSwitchNames() {
        return switchNames;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeshid(String meshid) {
        this.meshid = meshid;
    }
}
