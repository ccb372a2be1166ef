/*
 * Robolectric tests that drive the app's Bluetooth mesh screens against the mesh and server
 * provided by StandIns, checking both what the screens show and what the nodes and the server
 * store report. Each test first calls start to load the main screen, then usually open to build
 * one device screen from the home's device record; tearDown destroys that screen and the main
 * screen after every test. Tests that edit a stored device record, through link or keepStore, undo
 * the edit in a finally block so later tests see the original store. The small helpers read the
 * node state and the drawable resource ids that the assertions compare.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.LnParamsBean;
import com.solrelin.wywl.wygateway.bean.mesh.KeyPanelDevBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.MeshDeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLightCActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLnOnOffActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothSingleLightActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.shortcut.SwitchShortCutKeyActivity;
import com.solrelin.wywl.wygateway.module.mesh.socket.BreakerDataActivity;
import com.solrelin.wywl.wygateway.module.mesh.sys.ScenePanelActivity;
import com.solrelin.wywl.wygateway.module.mesh.sys.SelectSceneActivity;
import com.solrelin.wywl.wygateway.module.pagehome.CountDownActivity;
import com.solrelin.wywl.wygateway.module.pagehome.TimingActicity;
import com.solrelin.wywl.wygateway.module.mesh.socket.SocketActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.telink.ble.mesh.foundation.MeshService;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth mesh of home 1 (a DP1B light, an LN2B switch with a shortcut to its key 2, a DP2B light, an SK10T
 * socket, an SE4B scene panel) on the stand-in mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshTest extends DeclaredScreens {
    /**
     * Device numbers of the home's mesh devices, each used both to find its record through
     * DeviceUtils and to find its node through StandIns.node.
     */
    private static final String LIGHT = "A4C138000102";
    private static final String SWITCH = "A4C138000203";
    private static final String WHITE = "A4C138000304";
    private static final String SOCKET = "A4C138000405";
    private static final String PANEL = "A4C138000506";
    /**
     * The Robolectric application, used to build intents and to read started activities, popups
     * and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and destroyed in tearDown, so every test must call start before anything can
     * fail, or tearDown meets a null controller.
     */
    private ActivityController<MainActivity> main;
    /**
     * The device screen opened last through open, or left null when a test builds its screens
     * directly; tearDown destroys it before the main screen.
     */
    private ActivityController<?> screen;

    /** The main screen with home 1 loaded and its mesh set up, Bluetooth on or off. */
    private void start(boolean bluetooth) throws Exception {
        // The main screen comes back already set up through StandIns, with home 1 loaded, before
        // any device screen is opened.
        main = StandIns.startMeshHome(bluetooth, LIGHT, SWITCH);
    }

    @After
    public void tearDown() {
        // Tests that never call open leave screen null, so only the main screen is torn down for
        // them.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        // Runs after both controllers are destroyed, so activities tracked by ActivityManageUtils
        // do not carry over into the next test.
        ActivityManageUtils.finishAll();
    }

    private <T extends android.app.Activity> T open(Class<T> type, String devNo) {
        // devNo must name a device of the loaded home, because the device's category is read from
        // the returned bean for the intent.
        DeviceDateBean device = DeviceUtils.getDevice(devNo);
        // The extras "data", "category" and "devno" carry the device as JSON, its category and its
        // number, which are what the device screens read from their intent.
        Intent intent = new Intent(app, type).putExtra("data", JsonUtils.parseBeantojson(device))
                .putExtra("category", device.getCategory()).putExtra("devno", devNo);
        // setup runs the activity through create, start and resume, so its views exist when the
        // test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so tearDown can destroy it, and so the scene panel test can pause and resume it.
        screen = controller;
        return controller.get();
    }

    private static int image(View view) {
        // Returns the resource id the image's drawable was created from, so a test can compare it
        // with R.mipmap ids rather than comparing drawable objects.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        // The same lookup for a view's background, used for the wall switch keys' on and off
        // backgrounds.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void meshComesUpWithTheHomeAndTheNodesReportTheirState() throws Exception {
        start(true);
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMesh();
        // one node for each of the home's devices with a mesh address
        long meshDevices = HomePageFragment.myHomeDevices.getData().stream()
                .filter(device -> device.getDevParams() != null && device.getDevParams().contains("meshid")).count();
        // The count above keeps only devices whose devParams mention "meshid", so devices without
        // a mesh address must not get a node.
        assertEquals(meshDevices, mesh.nodes.size());
        // The two-key switch reports one on/off element per key.
        assertEquals(2, StandIns.node(SWITCH).getOnOffEleStatus().size());
        // another controller switches the light: the node reports it
        int light = StandIns.node(LIGHT).getOnOff();
        // Mesh address 2 is switched straight through MeshCommand, with no screen involved, and
        // the wait below then watches it through the light's node.
        MeshCommand.getInstance().setOnOff(2, 1 - light, false, 0);
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 1 - light);
        // after its login the app has set the nodes' clocks (TAI seconds, from 2000-01-01)
        StandIns.idleUntil(() -> Math.abs(MeshService.getInstance().clock(2) - (System.currentTimeMillis() / 1000 - 946684800L)) < 5);
        // the mesh was stored: the next start reads it
        TelinkMeshApplication.getInstance().init(app);
        assertEquals(meshDevices, TelinkMeshApplication.getInstance().getMesh().nodes.size());
        // The switch keeps mesh address 4 after the reload.
        assertEquals(4, StandIns.node(SWITCH).meshAddress);
    }

    @Test
    public void lightFollowsItsNodeAndSetsOnOffAndLightness() throws Exception {
        start(true);
        // The light is switched off before its screen opens, so the screen must first show its off
        // cover.
        MeshCommand.getInstance().setOnOff(2, 0, false, 0);
        BluetoothLightCActivity light = open(BluetoothLightCActivity.class, LIGHT);
        View cover = light.findViewById(R.id.meshLightCScreen);
        StandIns.idleUntil(() -> cover.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, light.findViewById(R.id.include_outline).getVisibility());
        MeshCommand.getInstance().setOnOff(2, 1, false, 0);
        StandIns.idleUntil(() -> cover.getVisibility() == View.GONE);
        assertEquals(R.mipmap.ic_mesh_rgb_switch_open, image(light.findViewById(R.id.lightCSwitch)));
        light.findViewById(R.id.lightCSwitch).performClick();
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 0);
        assertEquals(View.VISIBLE, cover.getVisibility());
        light.findViewById(R.id.lightCSwitch).performClick();
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 1);
        SeekBar lightness = light.findViewById(R.id.lightCLightness);
        lightness.setProgress(30);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself; the wait below then checks that the node's lum reached 30.
        shadowOf(lightness).getOnSeekBarChangeListener().onStopTrackingTouch(lightness);
        StandIns.idleUntil(() -> StandIns.node(LIGHT).lum == 30);
        assertEquals("30%", ((TextView) light.findViewById(R.id.mLightnessText)).getText().toString());
    }

    @Test
    public void withBluetoothOffALightLinkedToAGatewayGoesThroughIt() throws Exception {
        // The returned object is the stored record itself, so the state the server writes after
        // the toggle can be read from it.
        JsonObject white = link(WHITE, "G1", "GW0001");
        start(false);
        // Only created, never started; it is destroyed in the finally block so it cannot outlive
        // the test.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            // Waits until the server sees the app subscribe to its topic, built from "app_10001_"
            // and the stored uuid, before any command is sent.
            StandIns.idleUntil(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            Thread.sleep(300);
            // With Bluetooth off the light's node has reported no state, which reads as -1.
            assertEquals(-1, StandIns.node(WHITE).getOnOff());
            BluetoothSingleLightActivity screen = open(BluetoothSingleLightActivity.class, WHITE);
            View cover = screen.findViewById(R.id.meshRgbScreen);
            // The cover's visibility before the tap gives the direction of the toggle: a visible
            // cover means the light was off, so the server must store 1 afterwards.
            int before = cover.getVisibility();
            screen.findViewById(R.id.iv_switch).performClick();
            StandIns.idleUntil(() -> cover.getVisibility() != before);
            assertEquals(before == View.VISIBLE ? 1 : 0, white.getAsJsonObject("states").get("state").getAsInt());
            assertEquals(before == View.VISIBLE ? R.mipmap.ic_mesh_rgb_switch_open : R.mipmap.ic_mesh_rgb_switch_close,
                    image(screen.findViewById(R.id.iv_switch)));
        } finally {
            mqtt.destroy();
            // Unlinks the light even when an assertion failed, so other tests find it without a
            // gateway.
            link(WHITE, null, null);
        }
    }

    /** Links a device to a gateway in the stand-in's store (null: unlinks it), as the settings do. */
    private static JsonObject link(String devNo, String category, String gatewayNo) throws Exception {
        JsonObject device = StandIns.stored(devNo);
        // The record is changed under the lock on the server's store, so its threads never see
        // gatewayCategory and gatewayNo half updated.
        synchronized (StandIns.server().store()) {
            if (gatewayNo == null) {
                device.remove("gatewayCategory");
                device.remove("gatewayNo");
            } else {
                device.addProperty("gatewayCategory", category);
                device.addProperty("gatewayNo", gatewayNo);
            }
        }
        return device;
    }

    @Test
    public void settingsOfALinkedSocketShowItsOwnKindMacAndGateway() throws Exception {
        link(SOCKET, "G1", "GW0001");
        try {
            start(true);
            SocketActivity socket = open(SocketActivity.class, SOCKET);
            socket.findViewById(R.id.title_image_right).performClick();
            // The settings screen is started for a result; its intent is replayed into a
            // separately built MeshDeviceSettingActivity.
            Intent intent = shadowOf(socket).getNextStartedActivityForResult().intent;
            MeshDeviceSettingActivity settings = Robolectric.buildActivity(MeshDeviceSettingActivity.class, intent).setup().get();
            // The device number is shown as colon-separated byte pairs, so SOCKET becomes
            // "A4:C1:38:00:04:05".
            assertEquals("A4:C1:38:00:04:05", ((TextView) settings.findViewById(R.id.meshSettingAddressContent)).getText().toString());
            assertEquals(SOCKET, ((TextView) settings.findViewById(R.id.meshSettingAddressDevno)).getText().toString());
            // a socket's own rows, whatever gateway it is linked to
            assertEquals(View.VISIBLE, settings.findViewById(R.id.meshSettingContainer1).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.meshSettingContainer2).getVisibility());
            // The gateway name arrives later than the other rows, so it is polled rather than read
            // once.
            StandIns.idleUntil(() -> "客厅网关".equals(((TextView) settings.findViewById(R.id.tv_gateway_name)).getText().toString()));
        } finally {
            link(SOCKET, null, null);
        }
    }

    @Test
    public void wallSwitchTogglesEachKeyAndAllOnAllOff() throws Exception {
        start(true);
        BluetoothLnOnOffActivity panel = open(BluetoothLnOnOffActivity.class, SWITCH);
        // Waits for the second key's name to load before checking which key rows the two-key panel
        // shows.
        StandIns.idleUntil(() -> "玄关灯".equals(((TextView) panel.findViewById(R.id.ln2Text)).getText().toString()));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ln2).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.ln3).getVisibility());
        panel.findViewById(R.id.lnAllOn).performClick();
        // keys reads the node, so this checks the node state and not only the screen.
        StandIns.idleUntil(() -> keys(SWITCH).equals("11"));
        assertEquals(R.mipmap.bg_ln_on, background(panel.findViewById(R.id.ln2)));
        Thread.sleep(600); // the panel takes one tap each 500 ms
        panel.findViewById(R.id.ln1).performClick();
        // Tapping ln1 changes only the first character of keys, going from "11" to "01", so ln1 is
        // the first element the node reports.
        StandIns.idleUntil(() -> keys(SWITCH).equals("01"));
        assertEquals(R.mipmap.bg_ln_off, background(panel.findViewById(R.id.ln1)));
        Thread.sleep(600); // the panel takes one tap each 500 ms
        panel.findViewById(R.id.lnAllOff).performClick();
        StandIns.idleUntil(() -> keys(SWITCH).equals("00"));
        assertEquals(R.mipmap.bg_ln_off, background(panel.findViewById(R.id.ln2)));
    }

    @Test
    public void wallSwitchWithOnlyItsMeshIdStoredShowsTheDefaultKeyNames() throws Exception {
        // Keeps a copy of the store so the devParams overwritten below can be put back in the
        // finally block.
        JsonObject kept = StandIns.keepStore();
        try {
            // Leaves only the mesh id in devParams, with no key names.
            StandIns.stored(SWITCH).addProperty("devParams", "{\"meshid\":\"4\"}");
            start(true);
            BluetoothLnOnOffActivity panel = open(BluetoothLnOnOffActivity.class, SWITCH);
            // Without stored names, ln1 shows the string for the right key and ln2 the one for the
            // left key.
            assertEquals(app.getString(R.string.string_ln_right), ((TextView) panel.findViewById(R.id.ln1Text)).getText().toString());
            assertEquals(app.getString(R.string.string_ln_left), ((TextView) panel.findViewById(R.id.ln2Text)).getText().toString());
            // The switch's state is not set in this test, so only a change of the first key is
            // checked, whatever its starting value.
            String before = keys(SWITCH);
            panel.findViewById(R.id.ln1).performClick();
            StandIns.idleUntil(() -> keys(SWITCH).charAt(0) != before.charAt(0));
        } finally {
            StandIns.restoreStore(kept);
        }
    }

    /** The on/off of each key of a panel as its node reports them. */
    private static String keys(String devNo) {
        StringBuilder keys = new StringBuilder();
        // Appends each element's status in the order the node lists them, so "01" means the first
        // key is off and the second is on.
        StandIns.node(devNo).getOnOffEleStatus().forEach(key -> keys.append(key.getOnOffStatus()));
        return keys.toString();
    }

    @Test
    public void homeCardTogglesThroughTheMeshAndShowsTheNodesState() throws Exception {
        start(true);
        // Reads the server's stored state before the tap, so the check below can show that the
        // home card's toggle went through the mesh and left the server record unchanged.
        int server = StandIns.stored(LIGHT).getAsJsonObject("states").get("state").getAsInt();
        int light = StandIns.node(LIGHT).getOnOff();
        card("餐厅筒灯").findViewById(R.id.iv_switch).performClick();
        // The card is looked up again on each poll, and the expected icon is switch_open when the
        // light was off before the tap.
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 1 - light
                && image(card("餐厅筒灯").findViewById(R.id.iv_switch)) == (light == 0 ? R.mipmap.switch_open : R.mipmap.switch_close));
        assertEquals(server, StandIns.stored(LIGHT).getAsJsonObject("states").get("state").getAsInt());
    }

    @Test
    public void socketShowsItsReadingsTogglesAfterConfirmingAndOpensItsData() throws Exception {
        start(true);
        // Switches mesh address 8 on before the socket screen opens, so the confirm-and-switch-off
        // step below has an on state to change.
        MeshCommand.getInstance().setOnOff(8, 1, false, 0);
        SocketActivity socket = open(SocketActivity.class, SOCKET);
        TextView voltage = socket.findViewById(R.id.mesh_device_v);
        // The readings arrive after the screen opens, so the test polls until the voltage text is
        // filled in before checking the current and the connection text.
        StandIns.idleUntil(() -> "电压 220.0V".equals(voltage.getText().toString()));
        assertEquals("电流 1.25A", ((TextView) socket.findViewById(R.id.mesh_device_current)).getText().toString());
        assertEquals("蓝牙连接", ((TextView) socket.findViewById(R.id.tv_online)).getText().toString());
        socket.findViewById(R.id.mesh_device_switch).performClick();
        // The switch tap opens a confirm dialog first; only clicking its button that reads "关闭"
        // sends the command to the node.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        StandIns.idleUntil(() -> StandIns.node(SOCKET).getOnOff() == 0);
        assertEquals("已关闭", ((TextView) socket.findViewById(R.id.tv_switch_state)).getText().toString());
        // the timer and countdown screens of this socket
        socket.findViewById(R.id.meshDeviceDS).performClick();
        // Each call to started consumes intents from the queue, so these checks must follow the
        // order of the clicks.
        assertEquals(SOCKET, started(TimingActicity.class).getStringExtra("devno"));
        socket.findViewById(R.id.meshDeviceDJS).performClick();
        assertEquals(SOCKET, started(CountDownActivity.class).getStringExtra("devno"));
        socket.findViewById(R.id.meshDeviceData).performClick();
        Intent data = started(BreakerDataActivity.class);
        RecyclerView readings = Robolectric.buildActivity(BreakerDataActivity.class, data).setup().get().findViewById(R.id.meshDataList);
        // Waits until the list holds five rows and row 1 shows "220.00", the same voltage the
        // socket screen showed as 220.0V.
        StandIns.idleUntil(() -> readings.getAdapter().getItemCount() == 5 && "220.00".equals(number(readings, 1)));
        assertEquals("电压", ((TextView) readings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The next started activity of this type (the main screen's own requests are passed over). */
    private Intent started(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents of other activities ahead of the wanted one are read and dropped until the class
        // name matches.
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void shortcutKeyTogglesTheLastKeyOfItsPanel() throws Exception {
        start(true);
        // The shortcut is opened with the switch number followed by "$2", which the label asserted
        // below ties to the switch's second key.
        SwitchShortCutKeyActivity key = open(SwitchShortCutKeyActivity.class, SWITCH + "$2");
        assertEquals("开关|左键", ((TextView) key.findViewById(R.id.tv_keylablename)).getText().toString());
        // Index 1 of keys is the second element, the key this shortcut toggles.
        char before = keys(SWITCH).charAt(1);
        key.findViewById(R.id.iv_switch).performClick();
        StandIns.idleUntil(() -> keys(SWITCH).charAt(1) != before);
        // A key that was off before the tap turns on, so the background should become themcolor;
        // otherwise it should become bg_switchclose.
        int color = key.getColor(before == '0' ? R.color.themcolor : R.color.bg_switchclose);
        StandIns.idleUntil(() -> ((ColorDrawable) key.findViewById(R.id.cl_switch).getBackground()).getColor() == color);
    }

    @Test
    public void scenePanelKeyIsBoundToAPickedSceneAndSaved() throws Exception {
        start(true);
        // The PANEL record, whose stored mesh id is checked as "10" at the end.
        ScenePanelActivity panel = open(ScenePanelActivity.class, PANEL);
        assertEquals(View.GONE, panel.findViewById(R.id.tv_key_one).getVisibility());
        panel.findViewById(R.id.tv_key_three).performClick();
        // Tapping key three opens a popup whose scene entry starts the scene picker for a result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_scene).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(panel).getNextStartedActivityForResult();
        // The panel is paused while the picker runs and resumed only after the result is
        // delivered, as when one activity covers another.
        screen.pause();
        ActivityController<SelectSceneActivity> scenes = Robolectric.buildActivity(SelectSceneActivity.class, picker.intent).setup();
        ListView list = scenes.get().findViewById(R.id.lv_scenes);
        StandIns.waitFor(() -> list.getCount() == 2);
        // Picks the first of the two scenes listed; picking must finish the picker, as asserted
        // next.
        list.performItemClick(null, 0, 0);
        assertTrue(scenes.get().isFinishing());
        scenes.pause().stop().destroy();
        // Hands the picker's result intent back to the panel as RESULT_OK, which lets the panel
        // save the binding and show the saved toast.
        shadowOf(panel).receiveResult(picker.intent, android.app.Activity.RESULT_OK, shadowOf(scenes.get()).getResultIntent());
        screen.resume();
        StandIns.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回家", ((TextView) panel.findViewById(R.id.tv_key_three)).getText().toString());
        // devParams is stored as a JSON string, so it is parsed into LnParamsBean and its
        // keyParams string parsed again into KeyPanelDevBean.
        LnParamsBean saved = JsonUtils.parseJsonToBean(StandIns.stored(PANEL).get("devParams").getAsString(), LnParamsBean.class);
        assertEquals("10", saved.getMeshid());
        KeyPanelDevBean.MapBean key = JsonUtils.parseJsonToBean(saved.keyParams, KeyPanelDevBean.class).getMap().get(0);
        // The first map entry is expected to carry order 4, scene 1 and the picked scene's name.
        assertEquals(4, key.getOrder());
        assertEquals(1, key.sceneId);
        assertEquals("回家", key.getActionName());
    }

    private static String number(RecyclerView grid, int position) {
        // The row at position must already be laid out, because findViewHolderForAdapterPosition
        // only returns view holders the list has bound.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_num)).getText().toString();
    }

    private static void clickText(View root, String text) {
        // Walks the tree depth first and clicks every TextView whose text equals the given text,
        // so a dialog button can be clicked by its label.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    // ---- the home grid, as HomePageTest reaches it

    private RecyclerView grid() {
        // The main screen's home grid, found through StandIns.
        return StandIns.homeGrid(main.get());
    }

    private View card(String name) throws Exception {
        // Finds the grid card showing the given device name.
        return StandIns.homeCard(grid(), name);
    }

}
