/*
 * Keeps one app-wide watcher that turns Android connectivity broadcasts into a NetworkStatus and
 * hands it to registered listeners. init must run once, with the Application, before any listener
 * hears a change; listeners may be added before or after it. Each broadcast logs the network,
 * picks WIFI, MOBILE or NONE, and calls every listener still alive in the weak set.
 */
package com.solrelin.wywl.wygateway.networkreceiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrelin.wywl.wygateway.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Watches the phone's connectivity for the whole app: init registers one receiver on the
 * application context, and each change is logged with the network now in use.
 */
public class NetStatusWatch {
    /**
     * Built eagerly, so getInstance never returns null and every caller shares the one receiver
     * and listener set.
     */
    private static final NetStatusWatch INSTANCE = new NetStatusWatch();
    /**
     * Stays null until init runs, which is how init knows it has already registered.
     */
    private BroadcastReceiver receiver;
    /**
     * A set backed by a WeakHashMap, so a listener that nobody else references is dropped without
     * unRegisterListener.
     */
    private final Set<OnNetStatusChangedListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<OnNetStatusChangedListener, Boolean>());

    private NetStatusWatch() {
    }

    public static NetStatusWatch getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A second init returns here, so the receiver is registered only once.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager is treated the same as having no active network.
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                LogUtils.d("网络状态变化: " + (info != null && info.isConnected() ? info.getTypeName() : "无网络"));
                // Not connected gives NONE; connected over Wi-Fi gives WIFI; any other connected
                // type, mobile or not, gives MOBILE.
                NetworkStatus status = info == null || !info.isConnected() ? NetworkStatus.NETWORK_NONE
                        : info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.NETWORK_WIFI : NetworkStatus.NETWORK_MOBILE;
                // Loops over a copy, so a listener that unregisters itself during the call does
                // not disturb the iteration.
                for (OnNetStatusChangedListener l : new ArrayList<>(listeners)) {
                    l.onNetStatusChanged(status);
                }
            }
        };
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Tells the listener of every later change; it is held weakly, so a dropped screen stops
     * hearing.
     */
    public void regisiterListener(OnNetStatusChangedListener listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(OnNetStatusChangedListener listener) {
        listeners.remove(listener);
    }

    public interface OnNetStatusChangedListener {
        void onNetStatusChanged(NetworkStatus status);
    }
}
