package com.solrelin.wywl.wygateway.bean;

/**
 * EventBus event: a gateway went on- or offline (connected 1 or 0).
 */
public class States {

    private String gatewayNo;
    private Integer connected;

    public String getGatewayNo() {
        return gatewayNo;
    }

    public Integer getConnected() {
        return connected;
    }
}
