package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * History of one state value; each entry is a number as text, empty when missing.
 */
public class ZSPDevicestates {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
