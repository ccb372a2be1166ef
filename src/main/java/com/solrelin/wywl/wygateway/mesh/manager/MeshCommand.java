package com.solrelin.wywl.wygateway.mesh.manager;

import android.graphics.Color;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.foundation.MeshService;

import java.util.TimeZone;

/**
 * 常用 mesh 指令：开关、亮度、复位、时间。发送失败（未连接）时返回 false。
 */
public class MeshCommand {
    private static final MeshCommand INSTANCE = new MeshCommand();
    /** 2000-01-01T00:00:00Z，mesh 时间的起点 */
    private static final long TAI_EPOCH_SECONDS = 946684800L;

    private byte tid;

    public static MeshCommand getInstance() {
        return INSTANCE;
    }

    public boolean setOnOff(int address, int onOff, boolean ack, int rspMax) {
        return send(new MeshMessage(address, ack ? MeshMessage.OPCODE_ONOFF_SET : MeshMessage.OPCODE_ONOFF_SET_UNACK,
                new byte[]{(byte) onOff, tid++}));
    }

    public boolean getOnOff(int address) {
        return send(buildGetOnOff(address));
    }

    public MeshMessage buildGetOnOff(int address) {
        return new MeshMessage(address, MeshMessage.OPCODE_ONOFF_GET, null);
    }

    public MeshMessage buildOnOff(int address, byte onOff) {
        return new MeshMessage(address, MeshMessage.OPCODE_ONOFF_SET_UNACK, new byte[]{onOff, tid++});
    }

    /**
     * @param lum 亮度 1..100
     */
    public boolean setLightness(int eleAddress, int lum, boolean ack, int rspMax) {
        int lightness = Math.min(100, Math.max(0, lum)) * 0xFFFF / 100;
        return send(new MeshMessage(eleAddress, ack ? MeshMessage.OPCODE_LIGHTNESS_SET : MeshMessage.OPCODE_LIGHTNESS_SET_UNACK,
                new byte[]{(byte) lightness, (byte) (lightness >> 8), tid++}));
    }

    public boolean getLightness(int eleAddress) {
        return send(new MeshMessage(eleAddress, MeshMessage.OPCODE_LIGHTNESS_GET, null));
    }

    public boolean reset(int meshAddress) {
        return send(new MeshMessage(meshAddress, MeshMessage.OPCODE_NODE_RESET, null));
    }

    /**
     * 下发当前时间：TAI 秒(5 字节)、亚秒、不确定度、TAI-UTC 差(2 字节)、时区(15 分钟为单位，偏移 64)
     */
    public boolean setTime(int address) {
        long seconds = System.currentTimeMillis() / 1000 - TAI_EPOCH_SECONDS;
        int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (15 * 60 * 1000) + 64;
        byte[] params = new byte[10];
        for (int i = 0; i < 5; i++) {
            params[i] = (byte) (seconds >> (8 * i));
        }
        params[9] = (byte) zone;
        return send(new MeshMessage(address, MeshMessage.OPCODE_TIME_SET, params));
    }

    /**
     * 查询故障信息（厂商 get，数据组 06）；回复为 VendorStatusMessage，参数头 02 04 06 40 00，其后是 10 字节故障记录。
     */
    public boolean getFaultMessage(int address) {
        return send(new MeshMessage(address, 0xC10211, new byte[]{0x02, 0x04, 0x06, 0x40, 0x00}));
    }

    /**
     * 查询实时数据（厂商 get，数据组 0c）；回复为 VendorStatusMessage，参数头 02 04 0c 10 00 之后是 24 字节实时数据。
     */
    public boolean getRealTimeData(int address) {
        return send(new MeshMessage(address, 0xC10211, new byte[]{0x02, 0x04, 0x0c, 0x10, 0x00}));
    }

    /**
     * 颜色（Light HSL Set Unacknowledged）：色相 0..360，饱和度与亮度 0..100
     */
    public boolean setHSL(int eleAddress, int hue, int saturation, int lum) {
        int l = Math.min(100, Math.max(0, lum)) * 0xFFFF / 100;
        int h = Math.min(360, Math.max(0, hue)) * 0xFFFF / 360;
        int s = Math.min(100, Math.max(0, saturation)) * 0xFFFF / 100;
        return send(new MeshMessage(eleAddress, 0x8277,
                new byte[]{(byte) l, (byte) (l >> 8), (byte) h, (byte) (h >> 8), (byte) s, (byte) (s >> 8), tid++}));
    }

    /** Light HSL Status 的事件类型 */
    public static final String HSL_STATUS = "com.telink.ble.mesh.core.message.lighting.HslStatusMessage";

    /**
     * Light HSL Status 所报的颜色；参数：亮度、色相、饱和度，各 2 字节小端
     */
    public static int hslColor(byte[] p) {
        float hue = Math.round(((p[2] & 0xFF) | (p[3] & 0xFF) << 8) * 360f / 0xFFFF);
        float saturation = ((p[4] & 0xFF) | (p[5] & 0xFF) << 8) / (float) 0xFFFF;
        return Color.HSVToColor(new float[]{hue, saturation, 1});
    }

    /** Light CTL Temperature Status 的 opcode；色温 0..100 对应 800..20000 K */
    public static final int OPCODE_CTL_TEMPERATURE_STATUS = 0x8266;

    /**
     * 色温（Light CTL Temperature Set Unacknowledged）：temp 0..100
     */
    public boolean setTemperature(int eleAddress, int temp) {
        int kelvin = 800 + Math.min(100, Math.max(0, temp)) * 192;
        return send(new MeshMessage(eleAddress, 0x8265, new byte[]{(byte) kelvin, (byte) (kelvin >> 8), 0, 0, tid++}));
    }

    public boolean getTemperature(int eleAddress) {
        return send(new MeshMessage(eleAddress, 0x8261, null));
    }

    /** 回报的色温（K）换成 0..100 */
    public static int temperature(int kelvin) {
        return Math.min(100, Math.max(0, Math.round((kelvin - 800) / 192f)));
    }

    /** 卷帘动作：打开、暂停、关闭，及在当前位置保存上/下限位（厂商 set，参数 07 + 动作） */
    public static final int UR_OPEN = 0x01;
    public static final int UR_PAUSE = 0x02;
    public static final int UR_CLOSE = 0x03;
    public static final int UR_LIMIT_UP = 0x11;
    public static final int UR_LIMIT_DOWN = 0x12;

    public boolean setUr(int address, int action) {
        return send(new MeshMessage(address, 0xC20211, new byte[]{0x07, (byte) action}));
    }

    /** 把节点的开关模型（0x1000）订阅到组地址：Config Model Subscription Add，发到节点地址 */
    public boolean addGroup(int meshAddress, int groupAddress) {
        return send(new MeshMessage(meshAddress, 0x801B, new byte[]{(byte) meshAddress, (byte) (meshAddress >> 8),
                (byte) groupAddress, (byte) (groupAddress >> 8), 0x00, 0x10}));
    }

    public boolean send(MeshMessage message) {
        return MeshService.getInstance().sendMeshMessage(message);
    }
}
