package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/**
 * Reply envelope of the light group and switch group API calls, carrying T; code 200 means done.
 */
public class HttpData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
