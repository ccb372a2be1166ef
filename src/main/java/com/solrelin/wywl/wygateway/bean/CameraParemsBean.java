package com.solrelin.wywl.wygateway.bean;

/**
 * Camera parameters; openlive and defense read "yes" or "no".
 */
public class CameraParemsBean {

    private String openlive;
    private String defense;

    public String getOpenlive() {
        return openlive;
    }

    public String getDefense() {
        return defense;
    }

    public void setDefense(String defense) {
        this.defense = defense;
    }
}
