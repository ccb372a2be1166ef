/*
 * Holds two int values, connected and state, with plain getters and setters. Both default to 0,
 * and any int is accepted.
 */
package com.solrelin.wywl.wygateway.bean.electricbox;

public class DevState {

    private int connected;
    private int state;

    public int getConnected() {
        return connected;
    }

    public int getState() {
        return state;
    }

    public void setConnected(int connected) {
        this.connected = connected;
    }

    public void setState(int state) {
        this.state = state;
    }
}
