package com.solrelin.wywl.wygateway.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi the phone is connected to.
 */
public class WifiUtil {
    private static final WifiUtil INS = new WifiUtil();
    private WifiManager wifiManager;

    public static WifiUtil getIns() {
        return INS;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID in quotes, as WifiManager gives it ("<unknown ssid>" when it cannot be read).
     */
    public String getConnectWifiSsid(Context context) {
        if (wifiManager == null) {
            init(context);
        }
        return wifiManager.getConnectionInfo().getSSID();
    }
}
