package com.solrelin.wywl.wygateway.mesh;

import android.content.Context;
import android.util.SparseIntArray;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mesh 的入口：保存的网络、事件分发。由应用的 Application 在启动时调用 init。
 * 收到的状态通知先更新节点，再发出 NODE_STATUS_CHANGED，最后原样分发给监听者。
 */
public class TelinkMeshApplication implements EventHandler {
    private static final TelinkMeshApplication INSTANCE = new TelinkMeshApplication();

    private final Map<String, List<EventListener<String>>> listeners = new HashMap<>();
    private MeshInfo meshInfo = new MeshInfo();

    public static TelinkMeshApplication getInstance() {
        return INSTANCE;
    }

    /**
     * 读取保存的网络并交给 MeshService
     */
    public void init(Context context) {
        meshInfo = MeshInfo.load(context);
        SparseIntArray network = new SparseIntArray();
        for (NodeInfo node : meshInfo.nodes) {
            network.put(node.meshAddress, node.elementCnt);
        }
        MeshService.getInstance().init(this);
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
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * 从所有事件类型中移除
     */
    public void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void dispatchEvent(Event<String> event) {
        List<EventListener<String>> list = listeners.get(event.getType());
        if (list == null) {
            return;
        }
        for (EventListener<String> listener : new ArrayList<>(list)) {
            listener.performed(event);
        }
    }

    @Override
    public void onEventHandle(Event<String> event) {
        if (event instanceof StatusNotificationEvent) {
            onStatus(((StatusNotificationEvent) event).getNotificationMessage());
        } else if (MeshEvent.EVENT_TYPE_DISCONNECTED.equals(event.getType())) {
            for (NodeInfo node : meshInfo.nodes) {
                node.setOnOff(-1);
            }
        }
        dispatchEvent(event);
    }

    private void onStatus(NotificationMessage message) {
        NodeInfo node = null;
        for (NodeInfo n : meshInfo.nodes) {
            if (n.hasElement(message.getSrc())) {
                node = n;
            }
        }
        byte[] params = message.getParams();
        if (node == null || params == null) {
            return;
        }
        if (message.getOpcode() == MeshMessage.OPCODE_ONOFF_STATUS && params.length > 0) {
            node.updateEleOnOff(message.getSrc(), params[0] == 0 ? 0 : 1);
        } else if (message.getOpcode() == MeshMessage.OPCODE_LIGHTNESS_STATUS && params.length > 1) {
            int lightness = (params[0] & 0xFF) | (params[1] & 0xFF) << 8;
            if (lightness > 0) {
                // 0..65535 -> 1..100
                node.lum = Math.max(1, Math.round(lightness * 100f / 0xFFFF));
            }
            node.updateEleOnOff(message.getSrc(), lightness > 0 ? 1 : 0);
        } else {
            return;
        }
        dispatchEvent(new NodeStatusChangedEvent(this, NodeStatusChangedEvent.EVENT_TYPE_NODE_STATUS_CHANGED, node));
    }
}
