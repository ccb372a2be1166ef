/*
 * Checks BluetoothSingleLightActivity's panels for a white light and a colour light. Results are
 * read from the mesh nodes or, with Bluetooth off, from the StandIns server's store that the
 * gateway path writes. Each test starts the main screen with startMeshHome, then open builds the
 * light screen from DeviceUtils' device bean. slide imitates a drag by setting the progress and
 * firing the stop-tracking callback. throughTheGateway edits the colour light's stored row before
 * the home loads and keeps its old states, which tearDown writes back after destroying the screen,
 * the MQTT service and the main screen.
 */
package com.solrelin.wywl.wygateway;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothSingleLightActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single light screen's panels (a DP2B white light, a DP3B colour light) over the stand-in mesh and,
 * with Bluetooth off, through the light's gateway; fixing an offline light through its gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshLightTest extends DeclaredScreens {
    private static final String WHITE = "A4C138000304";
    private static final String COLOUR = "A4C138041001";
    /**
     * Set by every test; tearDown stops it without a null check.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<BluetoothSingleLightActivity> screen;
    /**
     * Created only by throughTheGateway, so tearDown destroys it only when present.
     */
    private ServiceController<MQTTService> mqtt;
    /** the colour light's stored state before a test links it to a gateway */
    private JsonObject states;

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // Null when a test fails before open.
            screen.pause().stop().destroy();
        }
        if (mqtt != null) {
            mqtt.destroy();
        }
        main.pause().stop().destroy();
        ActivityManageUtils.finishAll();
        // Only throughTheGateway sets states, so only its tests undo the gateway link and the
        // changed connected flag.
        if (states != null) {
            JsonObject device = StandIns.stored(COLOUR);
            synchronized (StandIns.server().store()) {
                device.add("states", states);
                device.remove("gatewayCategory");
                device.remove("gatewayNo");
            }
        }
    }

    private BluetoothSingleLightActivity open(String devNo) {
        DeviceDateBean device = DeviceUtils.getDevice(devNo);
        screen = Robolectric.buildActivity(BluetoothSingleLightActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BluetoothSingleLightActivity.class).putExtra("data", JsonUtils.parseBeantojson(device))).setup();
        return screen.get();
    }

    /** Drags the slider to this value and lets go. */
    private static void slide(View screen, int id, int value) {
        SeekBar bar = screen.findViewById(id);
        bar.setProgress(value);
        // setProgress alone doesn't call onStopTrackingTouch, so the listener is called directly,
        // as a finished drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String text(BluetoothSingleLightActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The colour light linked to gateway GW0001 in the store, the mesh down (Bluetooth off), MQTT up. */
    private void throughTheGateway(int connected) throws Exception {
        JsonObject device = StandIns.stored(COLOUR);
        synchronized (StandIns.server().store()) {
            // Copied before the edits below so tearDown can put the original states back.
            states = device.getAsJsonObject("states").deepCopy();
            device.getAsJsonObject("states").addProperty("connected", connected);
            device.addProperty("gatewayCategory", "G1");
            device.addProperty("gatewayNo", "GW0001");
        }
        // The store is edited before the home starts, so the app loads the light already linked to
        // GW0001.
        main = StandIns.startMeshHome(false);
        mqtt = Robolectric.buildService(MQTTService.class).create();
        // The test goes on only once the server sees the app subscribed to its topic, built from
        // the uuid in SPutils.
        StandIns.idleUntil(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
        Thread.sleep(300);
    }

    @Test
    public void whitePanelSetsLightnessAndTemperatureOnTheNode() throws Exception {
        main = StandIns.startMeshHome(true, WHITE);
        BluetoothSingleLightActivity light = open(WHITE);
        View panel = light.findViewById(R.id.mesh_light_panel);
        // The node's starting temperature, 17%, must reach the text before the sliders are moved.
        StandIns.idleUntil(() -> text(light, R.id.lightTempText).equals("色温 17%"));
        slide(panel, R.id.lightLightness, 40);
        // Both the node's lum and the screen's text must reach 40.
        StandIns.idleUntil(() -> StandIns.node(WHITE).lum == 40 && text(light, R.id.lightLightnessText).equals("40%"));
        slide(panel, R.id.lightTemp, 30);
        StandIns.idleUntil(() -> StandIns.node(WHITE).temp == 30 && text(light, R.id.lightTempText).equals("色温 30%"));
        // The white light hides the colour slider.
        assertEquals(View.GONE, light.findViewById(R.id.lightColor).getVisibility());
    }

    @Test
    public void colourPanelShowsTheColourTheNodeReports() throws Exception {
        main = StandIns.startMeshHome(true, COLOUR);
        BluetoothSingleLightActivity light = open(COLOUR);
        // The colour light hides the temperature slider instead.
        assertEquals(View.GONE, light.findViewById(R.id.lightTemp).getVisibility());
        slide(light.findViewById(R.id.mesh_light_panel), R.id.lightColor, 120);
        View colour = light.findViewById(R.id.lightColorView);
        // The progress is taken as a hue: 120 degrees at full saturation and value is pure green,
        // 0xFF00FF00.
        StandIns.idleUntil(() -> colour.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) colour.getBackground()).getColor() == Color.HSVToColor(new float[]{120, 1, 1}));
    }

    @Test
    public void withBluetoothOffTheLightnessGoesThroughTheGateway() throws Exception {
        throughTheGateway(1);
        BluetoothSingleLightActivity light = open(COLOUR);
        // The starting 60% arrives with the mesh down, so it comes by way of the server.
        StandIns.idleUntil(() -> text(light, R.id.lightLightnessText).equals("60%"));
        slide(light.findViewById(R.id.mesh_light_panel), R.id.lightLightness, 35);
        StandIns.idleUntil(() -> text(light, R.id.lightLightnessText).equals("35%"));
        // The stored brightness follows the slider exactly, 35.
        assertEquals(35, StandIns.stored(COLOUR).getAsJsonObject("states").get("brightness").getAsInt());
        // a blue hue reaches the light with its blue part
        slide(light.findViewById(R.id.mesh_light_panel), R.id.lightColor, 240);
        // Waits for the red key, which appears when the colour lands in the store.
        StandIns.idleUntil(() -> StandIns.stored(COLOUR).getAsJsonObject("states").has("red"));
        // Hue 240 at full saturation and value is pure blue, so blue is 255.
        assertEquals(255, StandIns.stored(COLOUR).getAsJsonObject("states").get("blue").getAsInt());
    }

    @Test
    public void offlineLightIsFixedThroughItsGateway() throws Exception {
        // connected 0 makes the light show as offline.
        throughTheGateway(0);
        BluetoothSingleLightActivity light = open(COLOUR);
        View offline = light.findViewById(R.id.include_outline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Marked connected again before the fix tap, so the fix through the gateway finds it
        // online.
        synchronized (StandIns.server().store()) {
            StandIns.stored(COLOUR).getAsJsonObject("states").addProperty("connected", 1);
        }
        light.findViewById(R.id.tv_fix).performClick();
        StandIns.idleUntil(() -> offline.getVisibility() == View.GONE);
    }
}
