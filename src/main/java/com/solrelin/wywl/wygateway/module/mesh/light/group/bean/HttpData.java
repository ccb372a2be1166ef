package com.solrelin.wywl.wygateway.module.mesh.light.group.bean;

/**
 * Reply envelope of the light group and switch group API calls, carrying T; no field is read by the
 * app yet.
 */
public class HttpData<T> {
}
