/*
 * Holds one data query for a socket or breaker and encodes it as two bytes: the query type
 * followed by the data item.
 */
package com.solrelin.wywl.wygateway.mesh.json;

/**
 * 插座/断路器数据查询：查询类型 + 数据项
 */
public class SocketScene {
    /** 查询类型（十六进制） */
    public static final String getType = "05";
    /** 数据项：电流、电压、漏电流、有功功率、用电量、温度、故障状态 */
    public static final int[] flags = {0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xFF};

    private final int type;
    private final int address;
    private final int flag;

    public SocketScene(int type, int address, int flag) {
        this.type = type;
        this.address = address;
        this.flag = flag;
    }

    public byte[] toBytes() {
        // Only the low byte of each value is kept. For example, type 5 with flag 0xF1 gives {0x05,
        // 0xF1}.
        return new byte[]{(byte) type, (byte) flag};
    }
}
