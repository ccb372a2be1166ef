package com.solrelin.wywl.wygateway.bean;

/**
 * One mesh device parameter to set: its id, value and whether it is enabled.
 */
public class MeshSetParametersBean {

    private int sid;
    private int value;
    private boolean enabled;

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
