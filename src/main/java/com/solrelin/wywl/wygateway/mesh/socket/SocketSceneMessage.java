/*
 * A mesh message that sends a SocketScene's two bytes under a vendor get opcode.
 */
package com.solrelin.wywl.wygateway.mesh.socket;

import com.solrelin.wywl.wygateway.mesh.json.SocketScene;
import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * 插座数据查询（厂商消息），回复为 VendorStatusMessage
 */
public class SocketSceneMessage extends MeshMessage {
    /** 厂商 get 操作码：0xC0 | 子码，后跟公司 ID 0x0211 */
    private static final int OPCODE_VENDOR_GET = 0xC10211;

    private SocketSceneMessage(int destinationAddress, byte[] params) {
        super(destinationAddress, OPCODE_VENDOR_GET, params);
    }

    public static MeshMessage getSimple(int destinationAddress, int appKeyIndex, SocketScene scene, boolean ack, int rspMax) {
        // The message is built only from destinationAddress and scene.toBytes(). For example, type
        // 5 with flag 0xF2 sends params {0x05, 0xF2}.
        return new SocketSceneMessage(destinationAddress, scene.toBytes());
    }
}
