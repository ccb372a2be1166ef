/*
 * Holds one node's saved addressing and light settings plus its live switch state. Element
 * addresses run from meshAddress to meshAddress+elementCnt-1. updateEleOnOff records per-element
 * values and recomputes the node-wide onOff, and the getters turn those values into per-element
 * views. The transient state is not included in the JSON save.
 */
package com.solrelin.wywl.wygateway.mesh;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.solrelin.wywl.wygateway.mesh.switchpanel.SwitchPanelDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络中的一个节点：存储的地址信息与最近收到的状态
 */
public class NodeInfo {
    /** MAC 地址，冒号分隔，如 "A4:C1:38:01:02:03" */
    public String macAddress;
    /** 主元素地址；其余元素的地址依次加一 */
    public int meshAddress;
    /** 元素个数，每个元素一路开关（三联面板为 3） */
    public int elementCnt = 1;
    /** 主元素带亮度 */
    public boolean dimmable;
    /** 亮度 1..100 */
    public int lum = 100;
    /** 色温 0..100（白光灯） */
    public int temp;

    /** -1：离线；0：全关；1：至少一路开 */
    private transient int onOff = -1;
    /**
     * Maps an element address to 1 for on or 0 for off. SparseIntArray.get returns 0 for addresses
     * never reported, so they read as off.
     */
    private transient SparseIntArray eleOnOff = new SparseIntArray();

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    /**
     * 带亮度的元素地址 -> 是否开
     */
    public SparseBooleanArray getLumEleInfo() {
        SparseBooleanArray info = new SparseBooleanArray();
        if (dimmable) {
            // Only the main element is listed, and it counts as off until a status reports it on.
            info.put(meshAddress, eleOnOff.get(meshAddress) == 1);
        }
        return info;
    }

    /**
     * 每一路开关的地址与状态，按元素顺序
     */
    public List<SwitchPanelDevice> getOnOffEleStatus() {
        List<SwitchPanelDevice> list = new ArrayList<>();
        for (int i = 0; i < elementCnt; i++) {
            // With meshAddress 10 and elementCnt 3, this yields entries for 10, 11 and 12, in that
            // order.
            list.add(new SwitchPanelDevice(meshAddress + i, eleOnOff.get(meshAddress + i)));
        }
        return list;
    }

    public List<SwitchPanelDevice> getSwitchPanelList() {
        return getOnOffEleStatus();
    }

    boolean hasElement(int address) {
        // The range is half-open: with meshAddress 10 and elementCnt 3, addresses 10..12 match and
        // 13 does not.
        return address >= meshAddress && address < meshAddress + elementCnt;
    }

    void updateEleOnOff(int address, int value) {
        eleOnOff.put(address, value);
        // The value is rebuilt from all elements, so one element going off leaves onOff at 1 while
        // another element is still on. Any report also clears the -1 offline mark.
        onOff = 0;
        for (int i = 0; i < elementCnt; i++) {
            if (eleOnOff.get(meshAddress + i) == 1) {
                onOff = 1;
            }
        }
    }
}
