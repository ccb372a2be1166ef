/* Stand-in for the Telink BLE mesh SDK class MeshMessage: only the members this app calls. */
package com.telink.ble.mesh.core.message;

/**
 * An access message sent to a unicast or group address: opcode and parameters.
 */
public class MeshMessage {
    /** Generic OnOff, Light Lightness, Config and Time opcodes (Mesh Model specification). */
    public static final int OPCODE_ONOFF_GET = 0x8201;
    public static final int OPCODE_ONOFF_SET = 0x8202;
    public static final int OPCODE_ONOFF_SET_UNACK = 0x8203;
    public static final int OPCODE_ONOFF_STATUS = 0x8204;
    public static final int OPCODE_LIGHTNESS_GET = 0x824B;
    public static final int OPCODE_LIGHTNESS_SET = 0x824C;
    public static final int OPCODE_LIGHTNESS_SET_UNACK = 0x824D;
    public static final int OPCODE_LIGHTNESS_STATUS = 0x824E;
    public static final int OPCODE_NODE_RESET = 0x8049;
    public static final int OPCODE_NODE_RESET_STATUS = 0x804A;
    public static final int OPCODE_TIME_SET = 0x5C;

    private final int destinationAddress;
    private final int opcode;
    private final byte[] params;

    public MeshMessage(int destinationAddress, int opcode, byte[] params) {
        this.destinationAddress = destinationAddress;
        this.opcode = opcode;
        this.params = params == null ? new byte[0] : params;
    }

    public int getDestinationAddress() {
        return destinationAddress;
    }

    public int getOpcode() {
        return opcode;
    }

    public byte[] getParams() {
        return params;
    }
}
