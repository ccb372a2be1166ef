package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/**
 * Reply envelope of the light group and switch group API calls, carrying T in data.
 */
public class HttpData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
