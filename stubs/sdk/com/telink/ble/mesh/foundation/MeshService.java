/* Stand-in for the Telink BLE mesh SDK class MeshService: only the members this app calls. */
package com.telink.ble.mesh.foundation;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.core.message.vendor.VendorStatusMessage;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.event.BindingEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.foundation.parameter.BindingParameters;
import com.telink.ble.mesh.foundation.parameter.ProvisioningParameters;
import com.telink.ble.mesh.foundation.parameter.ScanParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mesh as seen from the phone. This stand-in acts for the nodes of the network it was given:
 * it applies on/off, lightness and reset messages to their element state and answers, on the main
 * thread, with the status notifications a node sends back. The nodes' state outlives the app (they
 * are devices); a connection needs the phone's Bluetooth on.
 */
public class MeshService {
    private static final MeshService INSTANCE = new MeshService();
    private static final int ADDRESS_ALL = 0xFFFF;
    /** The vendor get of the sockets' readings: params [data type, item]. */
    private static final int OPCODE_VENDOR_GET = 0xC10211;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** node unicast address -> element count */
    private final SparseIntArray nodes = new SparseIntArray();
    /** element address -> on/off (0/1) */
    private final SparseIntArray onOff = new SparseIntArray();
    /** element address -> last non-zero lightness (1..65535) */
    private final SparseIntArray lightness = new SparseIntArray();
    /** node unicast address -> its clock, as the TAI seconds it was last set to and when (ms) */
    private final SparseArray<long[]> clocks = new SparseArray<>();
    private EventHandler eventHandler;
    private boolean proxyLogin;

    public static MeshService getInstance() {
        return INSTANCE;
    }

    /** A new app process: no connection yet. */
    public void init(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        proxyLogin = false;
    }

    /** Config Model Publication Set and Status (Mesh Profile specification). */
    private static final int OPCODE_PUBLICATION_SET = 0x03;
    private static final int OPCODE_PUBLICATION_STATUS = 0x8019;
    /** element address -> the address its on/off is published to (a wall switch key's group) */
    private final SparseIntArray publications = new SparseIntArray();

    /** An element's publication, set through its node (address 0: none); the node answers with the status. */
    private boolean applyPublication(int node, int ele, MeshMessage message) {
        byte[] p = message.getParams();
        if (message.getOpcode() != OPCODE_PUBLICATION_SET) {
            return false;
        }
        int element = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
        if (ele == node && element >= node && element < node + nodes.get(node)) {
            publications.put(element, (p[2] & 0xFF) | (p[3] & 0xFF) << 8);
            byte[] answer = new byte[p.length + 1];
            System.arraycopy(p, 0, answer, 1, p.length);
            status(node, OPCODE_PUBLICATION_STATUS, answer, "com.telink.ble.mesh.core.message.config.ModelPublicationStatusMessage");
        }
        return true;
    }

    /** An element whose on/off changed publishes it: the elements subscribed to that address follow and report. */
    private void publish(int ele) {
        if (publications.get(ele) != 0) {
            deliver(new MeshMessage(publications.get(ele), MeshMessage.OPCODE_ONOFF_SET_UNACK, new byte[]{(byte) onOff.get(ele), 0}));
        }
    }

    private void deliver(MeshMessage message) {
        int dst = message.getDestinationAddress();
        SparseIntArray network = nodes.clone();
        for (int i = 0; i < network.size(); i++) {
            int node = network.keyAt(i);
            for (int ele = node; ele < node + network.valueAt(i); ele++) {
                if (reaches(dst, ele)) {
                    apply(node, ele, message);
                }
            }
        }
    }

    /** Light CTL Temperature Get, Set, Set Unacknowledged and Status (Mesh Model specification). */
    private static final int OPCODE_CTL_TEMPERATURE_GET = 0x8261;
    private static final int OPCODE_CTL_TEMPERATURE_SET = 0x8264;
    private static final int OPCODE_CTL_TEMPERATURE_SET_UNACK = 0x8265;
    private static final int OPCODE_CTL_TEMPERATURE_STATUS = 0x8266;
    /** element address -> colour temperature in kelvin (4000 K until set) */
    private final SparseIntArray temperature = new SparseIntArray();

    /** A light's colour temperature: the element keeps a set one and reports it (present temperature, delta UV 0). */
    private boolean applyTemperature(int ele, MeshMessage message) {
        byte[] p = message.getParams();
        switch (message.getOpcode()) {
            case OPCODE_CTL_TEMPERATURE_SET:
            case OPCODE_CTL_TEMPERATURE_SET_UNACK:
                temperature.put(ele, (p[0] & 0xFF) | (p[1] & 0xFF) << 8);
                // fall through
            case OPCODE_CTL_TEMPERATURE_GET:
                int kelvin = temperature.get(ele, 4000);
                status(ele, OPCODE_CTL_TEMPERATURE_STATUS, new byte[]{(byte) kelvin, (byte) (kelvin >> 8), 0, 0},
                        "com.telink.ble.mesh.core.message.lighting.CtlTemperatureStatusMessage");
                return true;
            default:
                return false;
        }
    }

    /**
     * @param nodeElements node unicast address -> number of its elements
     */
    public void setupMeshNetwork(SparseIntArray nodeElements) {
        nodes.clear();
        for (int i = 0; i < nodeElements.size(); i++) {
            nodes.put(nodeElements.keyAt(i), nodeElements.valueAt(i));
        }
    }

    /** Light HSL and Config Model Subscription opcodes (Mesh Model and Mesh Profile specifications). */
    private static final int OPCODE_HSL_SET = 0x8276;
    private static final int OPCODE_HSL_SET_UNACK = 0x8277;
    private static final int OPCODE_HSL_STATUS = 0x8278;
    private static final int OPCODE_SUBSCRIPTION_ADD = 0x801B;
    private static final int OPCODE_SUBSCRIPTION_DELETE = 0x801C;
    private static final int OPCODE_SUBSCRIPTION_STATUS = 0x801F;
    /** The vendor set of a roller blind: params [0x07, action]; the node answers with the same two bytes. */
    private static final int OPCODE_VENDOR_SET = 0xC20211;
    /** group address << 16 | element address, for each element subscribed to a group */
    private final java.util.Set<Integer> subscriptions = new java.util.HashSet<>();
    /** element address -> hue (0..65535) */
    private final SparseIntArray hue = new SparseIntArray();

    /** Whether a message to dst reaches this element: its own address or a group it subscribes to. */
    private boolean reaches(int dst, int ele) {
        return dst == ADDRESS_ALL || dst == ele || subscriptions.contains(dst << 16 | ele);
    }

    /**
     * The messages of the light, blind, group and breaker screens: colour (HSL), the blind's moves and
     * limits, group subscriptions, and a breaker's data groups (vendor get [02, 04, group, register, 00]).
     */
    private void applyScreens(int node, int ele, MeshMessage message) {
        byte[] p = message.getParams();
        switch (message.getOpcode()) {
            case OPCODE_HSL_SET:
            case OPCODE_HSL_SET_UNACK:
                int value = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
                hue.put(ele, (p[2] & 0xFF) | (p[3] & 0xFF) << 8);
                onOff.put(ele, value == 0 ? 0 : 1);
                if (value != 0) {
                    lightness.put(ele, value);
                }
                int present = onOff.get(ele) == 1 ? lightness.get(ele, 0xFFFF) : 0;
                int h = hue.get(ele);
                status(ele, OPCODE_HSL_STATUS, new byte[]{(byte) present, (byte) (present >> 8), (byte) h, (byte) (h >> 8), p[4], p[5]},
                        "com.telink.ble.mesh.core.message.lighting.HslStatusMessage");
                break;
            case OPCODE_SUBSCRIPTION_ADD:
            case OPCODE_SUBSCRIPTION_DELETE:
                int element = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
                int group = (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
                if (ele == node && element >= node && element < node + nodes.get(node)) {
                    if (message.getOpcode() == OPCODE_SUBSCRIPTION_ADD) {
                        subscriptions.add(group << 16 | element);
                    } else {
                        subscriptions.remove(group << 16 | element);
                    }
                    byte[] answer = new byte[p.length + 1];
                    System.arraycopy(p, 0, answer, 1, p.length);
                    status(node, OPCODE_SUBSCRIPTION_STATUS, answer,
                            "com.telink.ble.mesh.core.message.config.ModelSubscriptionStatusMessage");
                }
                break;
            case OPCODE_VENDOR_SET:
                if (ele == node && p.length == 2 && p[0] == 0x07) {
                    status(node, OPCODE_VENDOR_SET, p.clone(), VendorStatusMessage.class.getName());
                }
                break;
            case OPCODE_VENDOR_GET:
                if (ele == node && p.length == 5 && p[0] == 0x02 && p[1] == 0x04) {
                    status(node, OPCODE_VENDOR_GET, dataGroup(p, onOff.get(node) == 1), VendorStatusMessage.class.getName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A breaker's answer: a leading 0, the five bytes asked, then the group. Real-time group 0c, 24
     * bytes: 4-byte current, voltage, power, energy in thousandths (1.25 A, 220 V and 275 W while on,
     * 12.34 kWh), then 2-byte power factor (0.98), leakage (3 mA), temperature (36) and frequency
     * (50.00 Hz). Fault group 06: a 2-byte length (10), then current, voltage, power, temperature and
     * leakage at the last trip, 2 bytes each: only the leakage tripped, at 30 mA.
     */
    private static byte[] dataGroup(byte[] ask, boolean on) {
        java.nio.ByteBuffer answer = java.nio.ByteBuffer.allocate(ask[2] == 0x0c ? 30 : 18).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        answer.put((byte) 0).put(ask);
        if (ask[2] == 0x0c) {
            answer.putInt(on ? 1250 : 0).putInt(220000).putInt(on ? 275000 : 0).putInt(12340)
                    .putShort((short) 98).putShort((short) 3).putShort((short) 36).putShort((short) 5000);
        } else {
            answer.putShort((short) 10).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 30);
        }
        return answer.array();
    }

    /** Non-null once the service is initialised. */
    public Object getController() {
        return eventHandler;
    }

    /** Connects through any node of the network; logs in when the network has a node and Bluetooth is on. */
    public void autoConnect(AutoConnectParameters parameters) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!proxyLogin && nodes.size() > 0 && adapter != null && adapter.isEnabled()) {
            proxyLogin = true;
            post(new MeshEvent(this, MeshEvent.EVENT_TYPE_AUTO_CONNECT_LOGIN, null));
        }
    }

    /** The node's clock now, in TAI seconds; -1 while it was never set. */
    public long clock(int node) {
        long[] set = clocks.get(node);
        return set == null ? -1 : set[0] + (System.currentTimeMillis() - set[1]) / 1000;
    }

    public boolean isProxyLogin() {
        return proxyLogin;
    }

    /** Drops the connection. */
    public void clear() {
        if (proxyLogin) {
            proxyLogin = false;
            post(new MeshEvent(this, MeshEvent.EVENT_TYPE_DISCONNECTED, null));
        }
    }

    public void removeDevice(int meshAddress) {
        nodes.delete(meshAddress);
    }

    /**
     * Sends a message into the mesh; false when there is no connection.
     */
    public boolean sendMeshMessage(MeshMessage message) {
        if (!proxyLogin) {
            return false;
        }
        deliver(message);
        return true;
    }

    private void apply(int node, int ele, MeshMessage message) {
        byte[] p = message.getParams();
        switch (message.getOpcode()) {
            case MeshMessage.OPCODE_ONOFF_SET:
            case MeshMessage.OPCODE_ONOFF_SET_UNACK:
                int before = onOff.get(ele, -1);
                onOff.put(ele, p[0] == 0 ? 0 : 1);
                if (before != onOff.get(ele)) {
                    publish(ele);
                }
                // fall through: the node reports its new state
            case MeshMessage.OPCODE_ONOFF_GET:
                status(ele, MeshMessage.OPCODE_ONOFF_STATUS, new byte[]{(byte) onOff.get(ele)},
                        "com.telink.ble.mesh.core.message.generic.OnOffStatusMessage");
                break;
            case MeshMessage.OPCODE_LIGHTNESS_SET:
            case MeshMessage.OPCODE_LIGHTNESS_SET_UNACK:
                int value = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
                onOff.put(ele, value == 0 ? 0 : 1);
                if (value != 0) {
                    lightness.put(ele, value);
                }
                // fall through
            case MeshMessage.OPCODE_LIGHTNESS_GET:
                int present = onOff.get(ele) == 1 ? lightness.get(ele, 0xFFFF) : 0;
                status(ele, MeshMessage.OPCODE_LIGHTNESS_STATUS, new byte[]{(byte) present, (byte) (present >> 8)},
                        "com.telink.ble.mesh.core.message.lighting.LightnessStatusMessage");
                break;
            case OPCODE_VENDOR_GET:
                if (ele == node && p.length == 2) {
                    status(node, OPCODE_VENDOR_GET, reading(p[0], p[1], onOff.get(node) == 1), VendorStatusMessage.class.getName());
                }
                applyScreens(node, ele, message);
                break;
            case MeshMessage.OPCODE_TIME_SET:
                if (ele == node) {
                    long seconds = 0;
                    for (int i = 4; i >= 0; i--) {
                        seconds = seconds << 8 | (p[i] & 0xFF);
                    }
                    clocks.put(node, new long[]{seconds, System.currentTimeMillis()});
                }
                break;
            case MeshMessage.OPCODE_NODE_RESET:
                if (ele == node) {
                    nodes.delete(node);
                    status(node, MeshMessage.OPCODE_NODE_RESET_STATUS, new byte[0], NodeResetStatusMessage.class.getName());
                }
                break;
            default:
                if (!applyTemperature(ele, message) && !applyPublication(node, ele, message)) {
                    applyScreens(node, ele, message);
                }
                break;
        }
    }

    /**
     * A socket's answer: [0x02, data type, 0x04, item, value little-endian]. It measures 220 V, and
     * while on 1.25 A and 275 W (values in thousandths); energy 12.34 kWh, 36 degrees, no fault.
     */
    private static byte[] reading(byte type, byte item, boolean on) {
        int value;
        switch (item & 0xFF) {
            case 0xF1: value = on ? 1250 : 0; break;
            case 0xF2: value = 220000; break;
            case 0xF4: value = on ? 275000 : 0; break;
            case 0xF5: value = 12340; break;
            case 0xF6: value = 36; break;
            default: value = 0; break;
        }
        return new byte[]{0x02, type, 0x04, item, (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    private void status(int src, int opcode, byte[] params, String type) {
        post(new StatusNotificationEvent(this, type, new NotificationMessage(src, opcode, params)));
    }

    private void post(final Event<String> event) {
        handler.post(() -> {
            if (eventHandler != null) {
                eventHandler.onEventHandle(event);
            }
        });
    }

    // ---- adding devices: unprovisioned devices near the phone, provisioning, key binding

    /**
     * The MACs of the unprovisioned devices near the phone in pairing mode (single-element lights).
     * Provisioning takes one out of it; a test may take them away (switched off) and put them back.
     */
    public final List<String> unprovisioned = new ArrayList<>(Arrays.asList("A4:C1:38:50:01:01", "A4:C1:38:50:01:02", "A4:C1:38:50:01:03"));
    /** unicast address -> MAC of the devices provisioned and not yet given the application key */
    private final SparseArray<String> provisioned = new SparseArray<>();
    private final Runnable scanTimeout = () -> post(new ScanEvent(this, ScanEvent.EVENT_TYPE_SCAN_TIMEOUT, null));

    /** Reports each device found (none with Bluetooth off), then the timeout unless stopped first. */
    public void startScan(ScanParameters parameters) {
        handler.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!parameters.isProvisioned() && adapter != null && adapter.isEnabled()) {
            for (String mac : unprovisioned) {
                post(new ScanEvent(this, ScanEvent.EVENT_TYPE_DEVICE_FOUND, new AdvertisingDevice(adapter.getRemoteDevice(mac), -60, null)));
            }
        }
        handler.postDelayed(scanTimeout, parameters.getScanTimeout());
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
    }

    /** The device takes the given unicast address; it fails when the device is not in reach. */
    public boolean startProvisioning(ProvisioningParameters parameters) {
        ProvisioningDevice device = parameters.getProvisioningDevice();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String mac = device.getBluetoothDevice().getAddress();
        if (adapter == null || !adapter.isEnabled() || !unprovisioned.remove(mac)) {
            post(new ProvisioningEvent(this, ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL, device, "device not found"));
        } else {
            provisioned.put(device.getUnicastAddress(), mac);
            post(new ProvisioningEvent(this, ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS, device, null));
        }
        return true;
    }

    /** A provisioned device given the application key becomes a node of the network: it answers messages. */
    public boolean startBinding(BindingParameters parameters) {
        BindingDevice device = parameters.getBindingDevice();
        if (provisioned.get(device.getMeshAddress()) == null) {
            post(new BindingEvent(this, BindingEvent.EVENT_TYPE_BIND_FAIL, device, "node not provisioned"));
        } else {
            provisioned.remove(device.getMeshAddress());
            nodes.put(device.getMeshAddress(), 1);
            post(new BindingEvent(this, BindingEvent.EVENT_TYPE_BIND_SUCCESS, device, null));
        }
        return true;
    }
}
