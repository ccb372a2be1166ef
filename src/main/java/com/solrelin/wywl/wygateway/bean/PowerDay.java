package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/** Reply of the home power statistics: power use (kWh) of each hour of the day or day of the period. */
public class PowerDay {

    private List<Float> data;

    public List<Float> getData() {
        return data;
    }
}
