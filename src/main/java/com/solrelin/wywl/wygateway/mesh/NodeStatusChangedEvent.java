/*
 * An event that carries the NodeInfo whose stored status was just updated, so listeners read the
 * new state from the node itself.
 */
package com.solrelin.wywl.wygateway.mesh;

import com.telink.ble.mesh.foundation.Event;

/**
 * 节点状态变化（开关、亮度、在线）
 */
public class NodeStatusChangedEvent extends Event<String> {
    /**
     * Listeners must register under this type string with addEventListener to receive these
     * events.
     */
    public static final String EVENT_TYPE_NODE_STATUS_CHANGED = "com.telink.ble.mesh.EVENT_TYPE_NODE_STATUS_CHANGED";

    private final NodeInfo nodeInfo;

    public NodeStatusChangedEvent(Object sender, String type, NodeInfo nodeInfo) {
        super(sender, type);
        this.nodeInfo = nodeInfo;
    }

    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }
}
