/*
 * Sends one on/off state query for each element of a node through the shared mesh command
 * singleton.
 */
package com.solrelin.wywl.wygateway.module.mesh.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;

/**
 * 离线设备修复
 */
public class OfflineViewModel extends ViewModel {

    /**
     * 让节点的每一路上报当前状态；收到回复后节点即恢复在线
     */
    public void setPublish(NodeInfo nodeInfo) {
        // A null node sends nothing.
        if (nodeInfo == null) {
            return;
        }
        // Elements use consecutive mesh addresses from the node's base. For example, base 16 with
        // elementCnt 3 queries 16, 17 and 18, and elementCnt 0 sends no query.
        for (int i = 0; i < nodeInfo.elementCnt; i++) {
            MeshCommand.getInstance().getOnOff(nodeInfo.meshAddress + i);
        }
    }
}
