/*
 * Telink mesh Event typed by a String, with REFRESH_DEVICE as the one type declared here.
 * Parcelling writes no fields.
 */
package com.solrelin.wywl.wygateway.event;

import android.os.Parcel;

import com.telink.ble.mesh.foundation.Event;

/**
 * 功能：设备刷新,也不是高复用
 */
public class DeviceEvent extends Event<String> {
    /**
     * 设备状态发生改变
     */
    public static final String REFRESH_DEVICE = "com.wywl.REFRESH_DEVICE";
    public DeviceEvent(Object sender, String type) {
        super(sender, type);
}

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
