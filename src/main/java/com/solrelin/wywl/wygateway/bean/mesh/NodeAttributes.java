package com.solrelin.wywl.wygateway.bean.mesh;

/**
 * devParams of a mesh device: its mesh address (decimal string).
 */
public class NodeAttributes {

    public String address;
}
