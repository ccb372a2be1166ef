package com.solrelin.wywl.wygateway.bean;

import java.io.Serializable;

/**
 * The 24-byte real-time data group of a mesh breaker or socket. Layout as read here (little
 * endian): current, voltage, active power, active energy as 4-byte values in thousandths; then
 * power factor (hundredths), leakage current (mA), temperature (℃) and frequency (hundredths of
 * Hz) as 2-byte values.
 */
public class MeshDeviceDataBean implements Serializable {

    public float dianliu;           //电流
    public float dianya;            //电压
    public float yougonggonglv;     //有功功率
    public float yougongnengliang;  //用电量
    public float gonglvyinsu;       //功率因数
    public float loudiandianliu;    //漏电电流
    public float wendu;             //温度
    public float pinlv;             //频率

    public MeshDeviceDataBean(byte[] data) {
        dianliu = le(data, 0, 4) / 1000f;
        dianya = le(data, 4, 4) / 1000f;
        yougonggonglv = le(data, 8, 4) / 1000f;
        yougongnengliang = le(data, 12, 4) / 1000f;
        gonglvyinsu = le(data, 16, 2) / 100f;
        loudiandianliu = le(data, 18, 2);
        wendu = le(data, 20, 2);
        pinlv = le(data, 22, 2) / 100f;
    }

    static long le(byte[] data, int offset, int length) {
        long v = 0;
        for (int i = length - 1; i >= 0; i--) {
            v = (v << 8) | (data[offset + i] & 0xff);
        }
        return v;
    }
}
