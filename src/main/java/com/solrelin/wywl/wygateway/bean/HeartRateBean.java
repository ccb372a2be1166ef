package com.solrelin.wywl.wygateway.bean;

/**
 * One point of a statistics chart: its value and its axis label.
 */
public class HeartRateBean {

    private Float value;
    private String label;

    public HeartRateBean(Float value, String label) {
        this.value = value;
        this.label = label;
    }

    public Float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
