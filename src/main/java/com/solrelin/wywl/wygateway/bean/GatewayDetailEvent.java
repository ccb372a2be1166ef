package com.solrelin.wywl.wygateway.bean;

/**
 * Sticky EventBus event: a gateway's child devices changed and its detail screen must reload.
 */
public class GatewayDetailEvent {

    private boolean refresh;

    public GatewayDetailEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
