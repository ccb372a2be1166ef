/* Stand-in for the Tuya camera panel SDK interface SettingListener: only the members this app calls. */
package com.tuya.smart.camera;

public interface SettingListener {
    void onSettingClick(String devId);
}
