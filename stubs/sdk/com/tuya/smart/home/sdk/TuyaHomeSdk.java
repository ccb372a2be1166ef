/*
 * Stand-in for the Tuya SDK class TuyaHomeSdk: only the members this app calls.
 * The Tuya cloud is not rebuilt here: it is an in-memory list of devices, each in a home, that
 * whoever stands in for that cloud fills (the API stand-in: its devices of brand Tuya). A home's
 * detail lists its devices; a known device can be renamed and removed. No device events are sent.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaHomeSdk {
    private static final TuyaHomeSdk DATA = new TuyaHomeSdk();
    // the cloud's devices by id, in the order they were added, and the home of each
    private static final Map<String, DeviceBean> DEVICES = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, Long> HOMES = new ConcurrentHashMap<>();

    /** Not an SDK member: the cloud's stand-in adds a device of one of its homes. */
    public static void addDevice(long homeId, DeviceBean device) {
        HOMES.put(device.getDevId(), homeId);
        DEVICES.put(device.getDevId(), device);
    }

    public static TuyaHomeSdk getDataInstance() {
        return DATA;
    }

    public DeviceBean getDeviceBean(String devId) {
        return DEVICES.get(devId);
    }

    public static ITuyaHome newHomeInstance(final long homeId) {
        return callback -> {
            List<DeviceBean> devices = new ArrayList<>();
            synchronized (DEVICES) {
                for (DeviceBean device : DEVICES.values()) {
                    if (HOMES.get(device.getDevId()) == homeId) {
                        devices.add(device);
                    }
                }
            }
            callback.onSuccess(new HomeBean(devices));
        };
    }

    public static ITuyaDevice newDeviceInstance(final String devId) {
        return new ITuyaDevice() {
            @Override
            public void renameDevice(String name, IResultCallback callback) {
                DeviceBean device = DEVICES.get(devId);
                if (device == null) {
                    callback.onError("-1", "device not found: " + devId);
                    return;
                }
                device.setName(name);
                callback.onSuccess();
            }

            @Override
            public void removeDevice(IResultCallback callback) {
                if (DEVICES.remove(devId) == null) {
                    callback.onError("-1", "device not found: " + devId);
                    return;
                }
                callback.onSuccess();
            }

            /** The stand-in cloud sends no device events, so the listener is never called. */
            @Override
            public void registerDevListener(IDevListener listener) {
            }
        };
    }
}
