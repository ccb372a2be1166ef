/*
 * Keeps one MQTT connection for the app. On create it requests connection data from the server
 * with the stored userid and uuid, then connects with automatic reconnect. The connected client is
 * kept in the static field client, which MqttSwitchUtils reads to publish. The static topics set
 * holds the gateway state topics: subscribe(GatewaysOfHome) replaces it, and connectComplete
 * subscribes it again after every connect. Incoming messages are parsed as JSON into DeviceObject
 * and posted on EventBus. The destroyed flag stops a late token reply from connecting, and stops a
 * failed connect from retrying, once onDestroy has run.
 */
package com.solrelin.wywl.wygateway.MQTT;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * MQTT连接服务：向服务器申请MQTT令牌，连接令牌中给出的服务器，MqttSwitchUtils 经此连接发布控制指令；
 * 订阅当前家庭各网关的状态主题 state/网关类别/网关编号，每条状态上报以 DeviceObject 发到 EventBus
 */
public class MQTTService extends Service {

    /**
     * 当前连接，未连上时为null
     */
    static MqttAsyncClient client;

    /**
     * 当前家庭网关的状态主题，连上(重连)后订阅
     */
    private static Set<String> topics = new HashSet<>();

    /**
     * A plain Binder with no methods, so binding only starts the service and keeps it running.
     * Callers reach the connection through the static members, not through this binder.
     */
    private final IBinder binder = new Binder();

    /**
     * Set in onDestroy and read in the token and connect callbacks, which may run on other
     * threads; volatile makes the write visible to them.
     */
    private volatile boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        // The reply's data map must hold host, port, clientId, username and password, because
        // connect reads each of them.
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPutils.get("userid"));
        map.put("uuid", SPutils.get("uuid"));
        RetrofitManager.getInstance().applyToken(PostBody.toBody(map)).enqueue(new MyCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The token reply can arrive after onDestroy. Without this check a client would be
                // created and stored after onDestroy had already cleared and closed the old one,
                // and nothing would close the new one.
                if (!destroyed) {
                    connect((Map<?, ?>) ((Map<?, ?>) o).get("data"));
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // Nothing retries the token request, so the service stays unconnected until it is
                // created again.
                LogUtils.e("MQTT令牌申请失败:" + code + " " + errorMessage);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void connect(Map<?, ?> data) {
        String uri = "tcp://" + data.get("host") + ":" + ((Number) data.get("port")).intValue();
        try {
            // MemoryPersistence keeps unfinished QoS 1 messages in memory only, so they are lost
            // when the process ends.
            MqttAsyncClient mqttClient = new MqttAsyncClient(uri, String.valueOf(data.get("clientId")), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(String.valueOf(data.get("username")));
            options.setPassword(String.valueOf(data.get("password")).toCharArray());
            // The client retries a dropped connection by itself, and connectComplete then runs
            // with reconnect set to true.
            options.setAutomaticReconnect(true);
            mqttClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // The options keep the default clean session, so the broker holds no earlier
                    // subscriptions on a new connection. Subscribing the current set here restores
                    // them after the first connect and after every reconnect.
                    subscribe(mqttClient, topics);
                }

                @Override
                public void connectionLost(Throwable cause) {
                    LogUtils.e("MQTT连接断开");
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // The topic is not forwarded, so subscribers only know what the payload itself
                    // carries.
                    EventBus.getDefault().post(JsonUtils.parseJsonToBean(new String(message.getPayload(), StandardCharsets.UTF_8), DeviceObject.class));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            // connect only starts the attempt; success or failure arrives later on this listener.
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.e("MQTT连接失败:" + exception);
                    // A failure after onDestroy is not retried: the client is closed and no
                    // further attempt starts.
                    if (destroyed) {
                        try {
                            mqttClient.close();
                        } catch (MqttException e) {
                            LogUtils.e("MQTT断开失败:" + e.getMessage());
                        }
                        return;
                    }
                    try {
                        // Before onDestroy, a failed attempt is retried at once.
                        mqttClient.reconnect();
                    } catch (MqttException e) {
                        LogUtils.e("MQTT重连失败:" + e.getMessage());
                    }
                }
            });
            // Stored before the connection is up, which is why publish and subscribe check
            // isConnected before using it.
            client = mqttClient;
            LogUtils.d("MQTT连接 " + uri);
        } catch (MqttException e) {
            LogUtils.e("MQTT连接失败:" + e.getMessage());
        }
    }

    /**
     * 改订当前家庭网关的状态主题
     */
    public static synchronized void subscribe(GatewaysOfHome gateways) {
        // Each gateway gives one topic, for example category zigbee and number G1 give
        // state/zigbee/G1. A null gateways or null data gives an empty set, which unsubscribes
        // everything.
        Set<String> wanted = new HashSet<>();
        if (gateways != null && gateways.getData() != null) {
            for (GatewaysOfHome.DataBean gateway : gateways.getData()) {
                wanted.add("state/" + gateway.getCategory() + "/" + gateway.getDevNo());
            }
        }
        // Read once, so the check and the calls below use the same client even if onDestroy clears
        // the field in the meantime.
        MqttAsyncClient mqttClient = client;
        // While not connected only the new set is stored, and connectComplete subscribes it on the
        // next connect.
        if (mqttClient != null && mqttClient.isConnected()) {
            try {
                // Only topics no longer wanted are dropped. An exception stops this loop and
                // leaves the remaining old topics subscribed, but the new set is still subscribed
                // and stored below.
                for (String topic : topics) {
                    if (!wanted.contains(topic)) {
                        mqttClient.unsubscribe(topic);
                    }
                }
            } catch (MqttException e) {
                LogUtils.e("MQTT退订失败:" + e.getMessage());
            }
            // Topics present in both the old and the new set are subscribed again together with
            // the new ones.
            subscribe(mqttClient, wanted);
        }
        // The set is replaced rather than changed in place, so connectComplete sees either the
        // whole old set or the whole new one.
        topics = wanted;
    }

    private static void subscribe(MqttAsyncClient mqttClient, Set<String> wanted) {
        try {
            for (String topic : wanted) {
                // QoS 1 means at-least-once delivery, so the same state report can arrive, and be
                // posted, more than once. An exception skips the remaining topics.
                mqttClient.subscribe(topic, 1);
            }
        } catch (MqttException e) {
            LogUtils.e("MQTT订阅失败:" + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // The field is cleared first so that MqttSwitchUtils stops publishing on this client.
        MqttAsyncClient mqttClient = client;
        client = null;
        if (mqttClient != null) {
            try {
                // A quiesce time of 0 drops pending work at once, and the disconnect waits up to
                // 1000 ms before close releases the client.
                mqttClient.disconnectForcibly(0, 1000);
                mqttClient.close();
            } catch (MqttException e) {
                LogUtils.e("MQTT断开失败:" + e.getMessage());
            }
        }
        super.onDestroy();
    }
}
