/* Stand-in for the Tuya SDK interface ITuyaDevice: only the members this app calls. */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void registerDevListener(IDevListener listener);
}
