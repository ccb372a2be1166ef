package com.solrelin.wywl.wygateway.bean;

/**
 * The 10-byte fault record of a mesh breaker: the values at the time of the fault, each 2 bytes
 * little endian: current and voltage in hundredths, power (W), temperature (℃), leakage current
 * (mA). A value of 0 means that quantity did not trip.
 */
public class MeshFaultDataBean {

    public float dianliu;          //电流
    public float dianya;           //电压
    public float gonglv;           //功率
    public float wendu;            //温度
    public float loudiandianliu;   //漏电电流

    public MeshFaultDataBean(byte[] data) {
        dianliu = MeshDeviceDataBean.le(data, 0, 2) / 100f;
        dianya = MeshDeviceDataBean.le(data, 2, 2) / 100f;
        gonglv = MeshDeviceDataBean.le(data, 4, 2);
        wendu = MeshDeviceDataBean.le(data, 6, 2);
        loudiandianliu = MeshDeviceDataBean.le(data, 8, 2);
    }
}
