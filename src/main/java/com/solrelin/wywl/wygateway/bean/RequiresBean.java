package com.solrelin.wywl.wygateway.bean;

/**
 * A gateway a pairing step requires; key is the gateway category.
 */
public class RequiresBean {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
