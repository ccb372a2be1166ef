/*
 * A singleton that looks up home devices by number through DeviceUtils and answers link queries
 * for devices and panel keys.
 */
package com.solrelin.wywl.wygateway.mesh.manager;

import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;

/**
 * 服务器上的设备数据（家中设备列表）
 */
public class MeshWebData {
    private static final MeshWebData INSTANCE = new MeshWebData();

    public static MeshWebData getInstance() {
        return INSTANCE;
    }

    /**
     * 家中设备列表里编号为 devNo 的设备；列表未加载或没有时为 null
     */
    public DeviceDateBean getSingleDevice(String devNo) {
        return DeviceUtils.getDevice(devNo);
    }

    /**
     * 设备（或面板的第 key 路）关联的地址，没有关联时为 -1。
     * 关联由双控/灯组设置产生，本应用中没有建立关联的界面，因此总是 -1。
     */
    public int checkHasLink(String devNo, Integer key) {
        // Both arguments are ignored and the result is -1 for every device and key, so callers
        // always take the no-link branch.
        return -1;
    }
}
