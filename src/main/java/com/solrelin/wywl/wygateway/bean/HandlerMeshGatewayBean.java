/*
 * Request body with setters and no getters, so the caller fills it and then nothing in this class
 * reads it back. The gateway and each node are named the same way, by category and device number.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

/**
 * Request body binding mesh nodes to a gateway or unbinding them.
 */
public class HandlerMeshGatewayBean {

    private String gatewayCategory;
    private String gatewayNo;
    private List<NodesBean> nodes;

    public void setGatewayCategory(String gatewayCategory) {
        this.gatewayCategory = gatewayCategory;
    }

    public void setGatewayNo(String gatewayNo) {
        this.gatewayNo = gatewayNo;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this body.
     */
    public void setNodes(List<NodesBean> nodes) {
        this.nodes = nodes;
    }

    /**
     * One mesh node.
     */
    public static class NodesBean {

        private String meshNodeCategory;
        private String meshNodeDevNo;

        public void setMeshNodeCategory(String meshNodeCategory) {
            this.meshNodeCategory = meshNodeCategory;
        }

        public void setMeshNodeDevNo(String meshNodeDevNo) {
            this.meshNodeDevNo = meshNodeDevNo;
        }
    }
}
