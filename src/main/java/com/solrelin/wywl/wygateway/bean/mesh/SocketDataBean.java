/*
 * Decodes one mesh reading into an existing SocketDataBean. The first byte picks the field to
 * write. The remaining bytes, read low byte first, form the value, which is scaled or copied into
 * that field. Each call changes one field and leaves the others as they were, so the bean builds
 * up over several messages.
 */
package com.solrelin.wywl.wygateway.bean.mesh;

import com.telink.ble.mesh.util.MeshLogger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

import org.spongycastle.pqc.math.linearalgebra.ByteUtils;

/**
 * @Describe 插座数据解析
 */

public class SocketDataBean implements Serializable {
    public double dianliu;           //电流
    public float loudiandianliu;        //漏电电流
    public double dianya;            //电压
    public int wendu;           //温度
    public double yougonggonglv;        //有功功率
    public double yougongnengliang;     //用电量

    public float pinlv;  //频率
    public float gonglvyinsu; //功率因数

    public WarningFlagBean mWarn;//故障状态

    /**
     * 数据解析
     *
     * @param value data
     * @param dataBean devicebean
     */
    public static void parser(byte[] value, SocketDataBean dataBean) {
        // Null or one-byte input leaves the bean untouched, because every opcode needs at least
        // one payload byte.
        if (value == null)
            return;
        if (value.length < 2)
            return;
        // A signed byte widens to a negative int, so 0xf1 becomes -15; the case labels are cast to
        // byte so that they match.
        int opcode = value[0];   //操作码
        // Payload bytes arrive low byte first, and reversing them puts the hex text most
        // significant first; for example, payload 10 27 becomes "2710".
        byte[] valueHex = com.telink.ble.mesh.util.Arrays.reverse(Arrays.copyOfRange(value, 1, value.length));
        // This parse runs for every opcode, 0xff included, so the payload must fit a signed int:
        // at most four bytes, with the top bit clear when there are four.
        float obtain = Integer.valueOf(ByteUtils.toHexString(valueHex), 16); //获取的十进制值
        switch (opcode) {
            case (byte) 0xff://故障状态
                // Needs at least three bytes in total: the first flag byte and a second byte that
                // carries the leakage lock bit.
                dataBean.mWarn = WarningFlagBean.parsing(value[1], value[2]);
                break;
            case (byte) 0xf1://电流  需要除以1000
                // Example: payload E8 03 gives 1000, which divided by 1000 is 1.0; a raw 1234
                // gives 1.234, which rounds half-up to 1.23.
                dataBean.dianliu = new BigDecimal(obtain / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                break;
            case (byte) 0xf2://电压  需要除以1000
                dataBean.dianya = new BigDecimal(obtain / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                break;
            case (byte) 0xf3://漏电流  显示原始值
                dataBean.loudiandianliu = obtain;
                break;
            case (byte) 0xf4://有功功率
                dataBean.yougonggonglv = new BigDecimal(obtain / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                break;
            case (byte) 0xf5://有功能量
                dataBean.yougongnengliang = new BigDecimal(obtain / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                MeshLogger.e(dataBean.yougongnengliang + "用电量");
                break;
            case (byte) 0xf6://温度
                // Temperature is the raw value rounded to the nearest whole number, with no
                // division by 1000.
                dataBean.wendu = Math.round(obtain);
                break;
        }
    }


    @Override
    public String toString() {
        // parser never writes pinlv or gonglvyinsu, so they print 0.0 unless assigned directly,
        // and mWarn is not printed.
        return "MeshDeviceDataBean{" +
                "dianliu=" + dianliu +
                ", loudiandianliu=" + loudiandianliu +
                ", dianya=" + dianya +
                ", wendu=" + wendu +
                ", yougonggonglv=" + yougonggonglv +
                ", yougongnengliang=" + yougongnengliang +
                ", pinlv=" + pinlv +
                ", gonglvyinsu=" + gonglvyinsu +
                '}';
    }


}
