package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Parameters of the thermostat: its time periods, kept as given.
 */
public class FHTDevparamsConfig {

    private List<Object> periodtemp;

    public void setPeriodtemp(List<Object> periodtemp) {
        this.periodtemp = periodtemp;
    }
}
