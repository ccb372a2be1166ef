/*
 * Builds device control messages and publishes them on the connection that MQTTService keeps in
 * its static client field. The template methods pass name/value pairs to send, which fills the
 * ${name} placeholders in both the topic and the payload. The gateway methods build a gw/ topic
 * through gatewayTopic instead. Every path ends in publish, which drops the message with a log
 * line when no client is connected.
 */
package com.solrelin.wywl.wygateway.MQTT;

import com.solrelin.wywl.wygateway.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.nio.charset.StandardCharsets;

/**
 * MQTT设备控制：按服务器下发的 topicTemplate / payloadTemplate 填入参数（${state} ${switch} ${red} ${green} ${blue} ${temp} ${lum}）后发布；
 * 经网关寻址的指令发布到 gw/网关类别/网关编号/设备编号/服务
 */
public class MqttSwitchUtils {

    public static void turnOn(int state, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "state", state);
    }

    /**
     * For example, with topic template d/${switch} and payload {"on":${state}}, the call
     * setSwitch("2", 1, ...) publishes {"on":1} to d/2.
     */
    public static void setSwitch(String switchNo, int state, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "switch", switchNo, "state", state);
    }

    public static void setRGB(int red, int green, int blue, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "red", red, "green", green, "blue", blue);
    }

    public static void setTemp(int temp, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "temp", temp);
    }

    public static void setDimmer(int lum, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "lum", lum);
    }

    public static void setTempWithLum(int temp, int lum, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "temp", temp, "lum", lum);
    }

    /**
     * Sends exactly the same pairs as setTempWithLum.
     */
    public static void setDimmerWithTemp(int temp, int lum, String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate, "temp", temp, "lum", lum);
    }

    public static void doIr(String topicTemplate, String payloadTemplate) {
        send(topicTemplate, payloadTemplate);
    }

    /**
     * 多键开关的某一键，如 switch1
     */
    public static void setSwitchNew(String switchKey, int state, String gatewayCategory, String gatewayNo, String devNo) {
        // The key is inserted as given, so setSwitchNew("switch1", 1, "zigbee", "G1", "D5") sends
        // {"switch1":1} to gw/zigbee/G1/D5/turn.
        publish(gatewayTopic(gatewayCategory, gatewayNo, devNo, "turn"), "{\"" + switchKey + "\":" + state + "}");
    }

    /**
     * 经网关发红外码，devNo 为空时发给网关本身
     */
    public static void doIr(String gatewayCategory, String gatewayNo, String devNo, String payload) {
        publish(gatewayTopic(gatewayCategory, gatewayNo, devNo, "ir"), payload);
    }

    /**
     * With devNo D5 the result is gw/zigbee/G1/D5/ir; a null devNo drops that segment and gives
     * gw/zigbee/G1/ir.
     */
    private static String gatewayTopic(String gatewayCategory, String gatewayNo, String devNo, String service) {
        return "gw/" + gatewayCategory + "/" + gatewayNo + (devNo == null ? "" : "/" + devNo) + "/" + service;
    }

    private static void send(String topicTemplate, String payloadTemplate, Object... values) {
        String topic = topicTemplate;
        String payload = payloadTemplate;
        // values alternate name, value, so an odd count would index past the end. A placeholder
        // that gets no value stays in the text literally.
        for (int i = 0; i < values.length; i += 2) {
            String name = "${" + values[i] + "}";
            topic = topic.replace(name, String.valueOf(values[i + 1]));
            payload = payload.replace(name, String.valueOf(values[i + 1]));
        }
        publish(topic, payload);
    }

    private static void publish(String topic, String payload) {
        MqttAsyncClient client = MQTTService.client;
        // Messages are not queued: while disconnected, including during automatic reconnect, the
        // command is only logged.
        if (client == null || !client.isConnected()) {
            LogUtils.e("MQTT未连接，未发送 " + topic);
            return;
        }
        try {
            // Sent with QoS 1 and retained set to false, so the broker does not keep the command
            // for later subscribers.
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            LogUtils.d("MQTT发送 " + topic + " " + payload);
        } catch (MqttException | IllegalArgumentException e) {
            LogUtils.e("MQTT发送失败:" + e.getMessage());
        }
    }
}
