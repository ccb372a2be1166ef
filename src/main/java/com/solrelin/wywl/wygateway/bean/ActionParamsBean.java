package com.solrelin.wywl.wygateway.bean;

/**
 * One parameter of a device action picked in a popup; sent as JSON.
 */
public class ActionParamsBean {

    private String key;
    private String type;
    private String abilityIdentity;
    private String value;
    private int index;

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAbilityIdentity(String abilityIdentity) {
        this.abilityIdentity = abilityIdentity;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
