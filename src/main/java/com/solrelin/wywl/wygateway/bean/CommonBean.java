package com.solrelin.wywl.wygateway.bean;

/** Reply of the API calls that return it; only the voice screen reads its data (the reply text). */
public class CommonBean {

    private Object data;

    public Object getData() {
        return data;
    }
}
