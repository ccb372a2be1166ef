/*
 * A request body whose public, capitalised fields turn into the JSON keys GatewayCategory,
 * GatewayNo and DevNoList exactly as written.
 */
package com.solrelin.wywl.wygateway.bean.mesh;

/**
 * 关联网关的请求体：网关为空串时解除关联
 */
public class LinkGateWayBean {
    public String GatewayCategory;
    public String GatewayNo;
    public String[] DevNoList;
}
