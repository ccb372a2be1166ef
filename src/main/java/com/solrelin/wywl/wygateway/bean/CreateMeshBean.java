/*
 * Carries the data for creating a mesh under one gateway: the gateway's category and number plus a
 * list of nodes, each node giving its BLE config, category, device number, tag, MAC and mesh id as
 * strings.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

public class CreateMeshBean {
    private String gatewayCategory;
    private String gatewayNo;
    /**
     * The field starts with a capital letter while its accessors are getNodes and setNodes;
     * renaming it affects anything that reads fields by name, but not code using the accessors.
     */
    private List<NodesBean> Nodes;

    public String getGatewayCategory() {
        return gatewayCategory;
    }

    public String getGatewayNo() {
        return gatewayNo;
    }

    public List<NodesBean> getNodes() {
        return Nodes;
    }

    public void setGatewayCategory(String gatewayCategory) {
        this.gatewayCategory = gatewayCategory;
    }

    public void setGatewayNo(String gatewayNo) {
        this.gatewayNo = gatewayNo;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setNodes(List<NodesBean> Nodes) {
        this.Nodes = Nodes;
    }

    public static class NodesBean {

        /**
         * All node fields are capitalised strings with no checks; setters store values as given,
         * including null.
         */
        private String BleConfig;
        private String Category;
        private String DevNo;
        private String DevTag;
        private String Mac;
        private String MeshId;

        public String getBleConfig() {
            return BleConfig;
        }

        public String getCategory() {
            return Category;
        }

        public String getDevNo() {
            return DevNo;
        }

        public String getDevTag() {
            return DevTag;
        }

        public String getMac() {
            return Mac;
        }

        public String getMeshId() {
            return MeshId;
        }

        public void setBleConfig(String bleConfig) {
            BleConfig = bleConfig;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public void setDevNo(String devNo) {
            DevNo = devNo;
        }

        public void setDevTag(String devTag) {
            DevTag = devTag;
        }

        public void setMac(String mac) {
            Mac = mac;
        }

        public void setMeshId(String meshId) {
            MeshId = meshId;
        }
    }
}
