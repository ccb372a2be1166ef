package com.solrelin.wywl.wygateway.bean;

/** Reply of the API calls that return it; data is a pairing token where one is asked for, or the voice reply text. */
public class CommonBean {
    private Object data;

    public Object getData() {
        return data;
    }
}
