/*
 * Owns the current MeshInfo and a listener registry keyed by event type, and handles MeshService's
 * events. It pushes the node list to MeshService as a map from address to element count. init
 * loads the saved network and registers the handler; setupHome rebuilds the network from server
 * devices, saves it, clears the service and reconnects. Incoming status notifications update the
 * matching node and emit a NodeStatusChangedEvent before the raw event is forwarded, and a
 * disconnect marks every node offline. Dispatch iterates over a copy of the listener list.
 */
package com.solrelin.wywl.wygateway.mesh;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.solrelin.wywl.wygateway.bean.DevParamsMeshBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.mesh.devconfig.MeshProductUtils;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.mesh.utils.MessageDelay;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mesh 的入口：保存的网络、事件分发。由应用的 Application 在启动时调用 init（读取上次保存的网络），
 * 当前家庭的设备到达后调用 setupHome（网络换成该家庭的 mesh 设备）。
 * 收到的状态通知先更新节点，再发出 NODE_STATUS_CHANGED，最后原样分发给监听者。
 */
public class TelinkMeshApplication implements EventHandler {
    /**
     * This is an eagerly created singleton, so every caller shares one network and one listener
     * registry.
     */
    private static final TelinkMeshApplication INSTANCE = new TelinkMeshApplication();
    /** 网络换成了另一个家庭的（首页据此重画） */
    public static final String EVENT_TYPE_MESH_RESET = "com.telink.sig.mesh.EVENT_TYPE_MESH_RESET";
    /** 换上的网络没有节点 */
    public static final String EVENT_TYPE_MESH_EMPTY = "com.telink.ble.mesh.MESH_EMPTY";

    /**
     * Each entry maps an event type to its listeners in registration order. A listener may appear
     * under several types, but only once per type.
     */
    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();
    private MeshInfo meshInfo = new MeshInfo();

    public static TelinkMeshApplication getInstance() {
        return INSTANCE;
    }

    /**
     * 读取保存的网络并交给 MeshService
     */
    public void init(Context context) {
        // Clearing here drops every listener registered before init, along with any messages still
        // queued for sending.
        listeners.clear();
        MessageDelay.getInstance().clear();
        meshInfo = MeshInfo.load(context);
        // Registers this object as MeshService's event handler, so service events reach
        // onEventHandle.
        MeshService.getInstance().init(this);
        setupNetwork();
    }

    /**
     * 当前家庭的设备到达后调用：网络换成其中的 mesh 设备（devParams 带 meshid；devNo 即无冒号的 MAC）并保存，
     * 断开旧连接后重新自动连接。
     */
    public void setupHome(Context context, List<DeviceDateBean> devices) {
        MeshInfo mesh = new MeshInfo();
        for (DeviceDateBean device : devices) {
            DevParamsMeshBean params = JsonUtils.parseJsonToBean(device.getDevParams(), DevParamsMeshBean.class);
            // Skips devices whose params fail to parse, that lack a meshid, or whose devNo
            // contains '$'.
            if (params == null || TextUtils.isEmpty(params.getMeshid()) || device.getDevNo().contains("$")) {
                continue;
            }
            NodeInfo node = new NodeInfo();
            // Inserts ':' after each pair of characters that still has text after it. For example,
            // "A4C138010203" becomes "A4:C1:38:01:02:03", with no trailing colon.
            node.macAddress = device.getDevNo().replaceAll(".{2}(?=.)", "$0:");
            // A meshid that is not a decimal integer throws NumberFormatException out of setupHome
            // before meshInfo is replaced.
            node.meshAddress = Integer.parseInt(params.getMeshid());
            // LN3B gets 3 elements, LN2B gets 2, and every other category gets 1.
            node.elementCnt = "LN3B".equals(device.getCategory()) ? 3 : "LN2B".equals(device.getCategory()) ? 2 : 1;
            node.dimmable = MeshProductUtils.isLight(device.getCategory());
            mesh.nodes.add(node);
        }
        // The order is: swap in memory, save, clear the service, push the new address map, notify
        // listeners, then reconnect. Listeners therefore see the new node list before any
        // connection is made.
        meshInfo = mesh;
        mesh.saveOrUpdate(context);
        MeshService.getInstance().clear();
        setupNetwork();
        // Sends EMPTY when no device qualified and RESET otherwise. A listener registered for only
        // one of these types misses the other.
        dispatchEvent(new MeshEvent(this, mesh.nodes.isEmpty() ? EVENT_TYPE_MESH_EMPTY : EVENT_TYPE_MESH_RESET, null));
        MeshService.getInstance().autoConnect(new AutoConnectParameters());
    }

    private void setupNetwork() {
        // Maps each main element address to its element count. If two nodes share an address, the
        // later node's count wins.
        SparseIntArray network = new SparseIntArray();
        for (NodeInfo node : meshInfo.nodes) {
            network.put(node.meshAddress, node.elementCnt);
        }
        MeshService.getInstance().setupMeshNetwork(network);
    }

    public MeshInfo getMesh() {
        return meshInfo;
    }

    public void addEventListener(String eventType, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventType, list);
        }
        // Repeated registration of the same listener under the same type is ignored.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * 从所有事件类型中移除
     */
    public void removeEventListener(EventListener<String> listener) {
        // Emptied lists stay in the map, so the key remains present.
        for (List<EventListener<String>> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void dispatchEvent(Event<String> event) {
        List<EventListener<String>> list = listeners.get(event.getType());
        if (list == null) {
            return;
        }
        // The copy lets performed() add or remove listeners without a
        // ConcurrentModificationException. Events whose type has no list are dropped.
        for (EventListener<String> listener : new ArrayList<>(list)) {
            listener.performed(event);
        }
    }

    @Override
    public void onEventHandle(Event<String> event) {
        if (event instanceof StatusNotificationEvent) {
            onStatus(((StatusNotificationEvent) event).getNotificationMessage());
        } else if (MeshEvent.EVENT_TYPE_DISCONNECTED.equals(event.getType())) {
            // Every node is set to -1 (offline), but the per-element states are left as they were.
            for (NodeInfo node : meshInfo.nodes) {
                node.setOnOff(-1);
            }
        }
        // The raw event goes out after onStatus has updated the node and sent its own event, so
        // listeners of either type see the updated node.
        dispatchEvent(event);
    }

    private void onStatus(NotificationMessage message) {
        NodeInfo node = null;
        // There is no break, so if two nodes' ranges overlap, the last matching node in the list
        // wins.
        for (NodeInfo n : meshInfo.nodes) {
            if (n.hasElement(message.getSrc())) {
                node = n;
            }
        }
        byte[] params = message.getParams();
        if (node == null || params == null) {
            return;
        }
        // For Generic OnOff, any nonzero first byte counts as on.
        if (message.getOpcode() == MeshMessage.OPCODE_ONOFF_STATUS && params.length > 0) {
            node.updateEleOnOff(message.getSrc(), params[0] == 0 ? 0 : 1);
        } else if (message.getOpcode() == MeshMessage.OPCODE_LIGHTNESS_STATUS && params.length > 1) {
            // This reads a little-endian 16-bit value. For example, bytes 0x00 0x80 give 32768,
            // and round(32768*100/65535) = 50 becomes lum.
            int lightness = (params[0] & 0xFF) | (params[1] & 0xFF) << 8;
            // When lightness is 0, lum keeps its last value and only the element's on/off changes
            // to off.
            if (lightness > 0) {
                // 0..65535 -> 1..100
                node.lum = Math.max(1, Math.round(lightness * 100f / 0xFFFF));
            }
            node.updateEleOnOff(message.getSrc(), lightness > 0 ? 1 : 0);
        } else if (message.getOpcode() == MeshCommand.OPCODE_CTL_TEMPERATURE_STATUS && params.length > 1) {
            // Only temp changes; on/off state is not touched by a temperature report.
            node.temp = MeshCommand.temperature((params[0] & 0xFF) | (params[1] & 0xFF) << 8);
        } else {
            // Other opcodes update nothing and emit no NodeStatusChangedEvent, though
            // onEventHandle still forwards the raw event.
            return;
        }
        dispatchEvent(new NodeStatusChangedEvent(this, NodeStatusChangedEvent.EVENT_TYPE_NODE_STATUS_CHANGED, node));
    }
}
