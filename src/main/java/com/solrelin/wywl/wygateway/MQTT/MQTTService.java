package com.solrelin.wywl.wygateway.MQTT;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.HashMap;
import java.util.Map;

/**
 * MQTT连接服务：向服务器申请MQTT令牌，连接令牌中给出的服务器，MqttSwitchUtils 经此连接发布控制指令
 */
public class MQTTService extends Service {

    /**
     * 当前连接，未连上时为null
     */
    static MqttAsyncClient client;

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        Map<String, String> map = new HashMap<>();
        map.put("userid", SPutils.get("userid"));
        map.put("uuid", SPutils.get("uuid"));
        RetrofitManager.getInstance().applyToken(PostBody.toBody(map)).enqueue(new MyCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                connect((Map<?, ?>) ((Map<?, ?>) o).get("data"));
            }

            @Override
            public void onFailure(int code, String errorMessage) {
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
            MqttAsyncClient mqttClient = new MqttAsyncClient(uri, String.valueOf(data.get("clientId")), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(String.valueOf(data.get("username")));
            options.setPassword(String.valueOf(data.get("password")).toCharArray());
            options.setAutomaticReconnect(true);
            mqttClient.connect(options);
            client = mqttClient;
            LogUtils.d("MQTT连接 " + uri);
        } catch (MqttException e) {
            LogUtils.e("MQTT连接失败:" + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        MqttAsyncClient mqttClient = client;
        client = null;
        if (mqttClient != null) {
            try {
                mqttClient.disconnectForcibly(0, 1000);
                mqttClient.close();
            } catch (MqttException e) {
                LogUtils.e("MQTT断开失败:" + e.getMessage());
            }
        }
        super.onDestroy();
    }
}
