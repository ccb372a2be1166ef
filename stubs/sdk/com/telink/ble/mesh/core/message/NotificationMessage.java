/* Stand-in for the Telink BLE mesh SDK class NotificationMessage: only the members this app calls. */
package com.telink.ble.mesh.core.message;

/**
 * A message received from the mesh: source element address, opcode and parameters.
 */
public class NotificationMessage {
    private final int src;
    private final int opcode;
    private final byte[] params;

    public NotificationMessage(int src, int opcode, byte[] params) {
        this.src = src;
        this.opcode = opcode;
        this.params = params;
    }

    public int getSrc() {
        return src;
    }

    public int getOpcode() {
        return opcode;
    }

    public byte[] getParams() {
        return params;
    }
}
