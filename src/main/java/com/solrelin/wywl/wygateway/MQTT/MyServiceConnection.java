/*
 * A ServiceConnection for binding MQTTService that only logs the bind and unbind; it keeps no
 * reference to the binder.
 */
package com.solrelin.wywl.wygateway.MQTT;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solrelin.wywl.wygateway.utils.LogUtils;

/**
 * 绑定 MQTTService 的连接
 */
public class MyServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.d("MQTT服务已绑定");
    }

    /**
     * Android calls this when the service's process dies unexpectedly, not when unbindService is
     * called.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.d("MQTT服务已断开");
    }
}
