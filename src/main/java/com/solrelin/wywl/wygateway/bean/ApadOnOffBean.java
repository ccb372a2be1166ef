package com.solrelin.wywl.wygateway.bean;

/**
 * devParams of an APAD on/off key: the name the key shows.
 */
public class ApadOnOffBean {

    private String name;

    public String getName() {
        return name;
    }
}
