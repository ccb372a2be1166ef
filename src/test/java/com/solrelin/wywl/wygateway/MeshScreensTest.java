/*
 * Opens home 1's mesh devices from the app's own screens and checks each one against the StandIns
 * mesh nodes or server store. start loads the main screen with RGB, BREAKER and BLIND on the mesh,
 * with Bluetooth on or off. openFromHome taps a home-grid card and next finds a queued start
 * request; build turns either into a set-up activity whose controller joins started. Tests that
 * write to the store first snapshot it into seed, and tearDown destroys the screens newest first,
 * restoring the store only when seed is set. children and readings turn a screen's adapter into
 * plain strings for comparison.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.adapter.ApadChildAdapter;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.MeshDataBean;
import com.solrelin.wywl.wygateway.bean.GatewayChildBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.gateway.BluGatewayBindListActivity;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothSwitchRGBActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothUrActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.group.control.BleGroupLightActivity;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.ApadActivity;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.ApadAddChildActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceManageActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MeshDataActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MeshDeviceActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.foundation.MeshService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mesh screens of home 1 opened from the app: a Bluetooth gateway (GMLT) and a touch panel (APAD)
 * with their linked devices, a colour light (DP5B), a roller blind (URB), a light group (LGDP5B) and a
 * breaker (BRCB1) with its data, on the stand-in mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshScreensTest extends DeclaredScreens {
    private static final String GATEWAY = "GMLT0425";
    private static final String RGB = "A4C138042601";
    private static final String BLIND = "A4C138042701";
    private static final String PANEL = "APAD0429";
    private static final String BREAKER = "A4C138043001";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in creation order; index 0 is the main screen, as every test calls start before
     * building anything.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set only by tests that change the store; the others leave it null so tearDown skips the
     * restore.
     */
    private JsonObject seed;

    /** The main screen with home 1 loaded and its mesh set up, Bluetooth on or off. */
    private void start(boolean bluetooth) throws Exception {
        // RGB, BREAKER and BLIND are the devices put on the mesh.
        started.add(StandIns.startMeshHome(bluetooth, RGB, BREAKER, BLIND));
    }

    @After
    public void tearDown() throws Exception {
        for (int i = started.size() - 1; i >= 0; i--) {
            // Newest first, so the main screen at index 0 is destroyed last.
            started.get(i).pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        if (seed != null) {
            StandIns.restoreStore(seed);
        }
    }

    private RecyclerView grid() {
        return StandIns.homeGrid((MainActivity) started.get(0).get());
    }

    /** Taps the device of this name on the home page; the screen it opens, of this type. */
    private <T extends Activity> T openFromHome(String name, Class<T> type) throws Exception {
        // Drops pending start requests first, so the one taken after the tap is the card's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own requests
        }
        StandIns.homeCard(grid(), name).performClick();
        // The tap's start request may come after asynchronous work, so it is awaited rather than
        // read at once.
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return build(shadowOf(app).getNextStartedActivity(), type);
    }

    /** The next started screen of this type, built. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Requests for other screens are skipped.
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return build(intent, type);
    }

    private <T extends Activity> T build(Intent intent, Class<T> type) {
        // Fails with both class names when openFromHome's request was for a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> children(Activity gateway) {
        List<String> names = new ArrayList<>();
        List<GatewayChildBean> items = ((ApadChildAdapter) ((RecyclerView) gateway.findViewById(R.id.apadChildList)).getAdapter()).getItem();
        // A null item list gives an empty name list.
        for (int i = 0; items != null && i < items.size(); i++) {
            names.add(items.get(i).getName());
        }
        return names;
    }

    private static String gatewayOf(String devNo) throws Exception {
        JsonElement gatewayNo = StandIns.stored(devNo).get("gatewayNo");
        // A missing gatewayNo reads as "", so a row without the field and a cleared one both count
        // as unlinked.
        return gatewayNo == null ? "" : gatewayNo.getAsString();
    }

    @Test
    public void bluetoothGatewayShowsItsStateUnlinksAChildAndLinksAnother() throws Exception {
        seed = StandIns.keepStore();
        StandIns.stored("A4C138000102").addProperty("gatewayNo", "notbind"); // no gateway category
        start(false);
        DeviceManageActivity manage = build(new Intent(app, DeviceManageActivity.class), DeviceManageActivity.class);
        GridView cells = manage.findViewById(R.id.gv_gridview);
        // Waits for the device grid's adapter to hold seven entries.
        StandIns.idleUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 7);
        int at = 0;
        // Finds GATEWAY's cell by devNo rather than by a fixed position.
        while (!GATEWAY.equals(((GatewaysOfHome.DataBean) cells.getAdapter().getItem(at)).getDevNo())) {
            at++;
        }
        cells.performItemClick(null, at, at);
        Activity gateway = next(BluGatewayBindListActivity.class);
        // The gateway's name arrives asynchronously; its state and children are read once it
        // shows.
        StandIns.idleUntil(() -> "蓝牙网关".equals(text(gateway, R.id.apadName)));
        assertEquals("在线", text(gateway, R.id.apadOnlineState));
        // The blind is the gateway's only child at first.
        assertEquals("[卧室卷帘]", children(gateway).toString());

        RecyclerView list = gateway.findViewById(R.id.apadChildList);
        // Taps remove on the first child, the blind, and confirms the dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.apadChildRemove).performClick();
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Both the store and the screen's list must lose the blind.
        StandIns.idleUntil(() -> gatewayOf(BLIND).isEmpty() && children(gateway).isEmpty());

        gateway.findViewById(R.id.apadAddBtn).performClick();
        ApadAddChildActivity add = next(ApadAddChildActivity.class);
        ListView candidates = add.findViewById(R.id.apadAddChildList);
        int pick = 0;
        // Candidates are device beans; the breaker is found by its name.
        while (!"厨房断路器".equals(((com.solrelin.wywl.wygateway.bean.DeviceDateBean) candidates.getAdapter().getItem(pick)).getDevName())) {
            pick++;
        }
        candidates.performItemClick(null, pick, pick);
        // The add screen finishes after a pick; the breaker's store row is then checked for
        // GATEWAY and the GMLT category.
        StandIns.idleUntil(add::isFinishing);
        assertEquals(GATEWAY, gatewayOf(BREAKER));
        assertEquals("GMLT", StandIns.stored(BREAKER).get("gatewayCategory").getAsString());
        StandIns.idleUntil(() -> { // back on the gateway screen, once the home page has reloaded its devices
            // started.size() - 2 is the gateway screen, built just before the add screen; pausing
            // and resuming it on each poll makes it read its children again.
            started.get(started.size() - 2).pause().resume();
            return children(gateway).contains("厨房断路器") && !children(gateway).contains("卧室卷帘");
        });
    }

    @Test
    public void touchPanelOpensFromTheHomePageWithTheDevicesLinkedToIt() throws Exception {
        seed = StandIns.keepStore();
        start(false);
        ApadActivity panel = openFromHome("客厅触摸屏", ApadActivity.class);
        StandIns.idleUntil(() -> ("ID:" + PANEL).equals(text(panel, R.id.apadId)));
        assertEquals("在线", text(panel, R.id.apadOnlineState));
        // Only the colour light is linked to the panel.
        assertEquals("[客厅彩灯]", children(panel).toString());
    }

    @Test
    public void colourLightSetsItsColourOverTheMesh() throws Exception {
        start(true);
        // Address 426 is switched on and RGB's node is then awaited, so 426 is taken as RGB's mesh
        // address; the light starts on before the colour is set.
        MeshCommand.getInstance().setOnOff(426, 1, false, 0);
        StandIns.idleUntil(() -> StandIns.node(RGB).getOnOff() == 1);
        BluetoothSwitchRGBActivity light = openFromHome("客厅彩灯", BluetoothSwitchRGBActivity.class);
        SeekBar colour = light.findViewById(R.id.rgbColor);
        colour.setProgress(120);
        // Called directly, as setProgress doesn't call onStopTrackingTouch.
        shadowOf(colour).getOnSeekBarChangeListener().onStopTrackingTouch(colour);
        View shown = light.findViewById(R.id.rgbColorView);
        StandIns.idleUntil(() -> shown.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) shown.getBackground()).getColor() == Color.HSVToColor(new float[]{120, 1, 1}));
        // Setting the colour leaves the light on.
        assertEquals(1, StandIns.node(RGB).getOnOff());
    }

    @Test
    public void withBluetoothOffTheColourGoesThroughTheGateway() throws Exception {
        seed = StandIns.keepStore();
        // state 1 is written before start so the home loads the light as on.
        StandIns.stored(RGB).getAsJsonObject("states").addProperty("state", 1);
        start(false);
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            // Waits for the app's topic, built from the uuid in SPutils, to be subscribed on the
            // server.
            StandIns.idleUntil(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            Thread.sleep(300);
            BluetoothSwitchRGBActivity light = openFromHome("客厅彩灯", BluetoothSwitchRGBActivity.class);
            SeekBar colour = light.findViewById(R.id.rgbColor);
            colour.setProgress(60);
            shadowOf(colour).getOnSeekBarChangeListener().onStopTrackingTouch(colour);
            JsonObject states = StandIns.stored(RGB).getAsJsonObject("states");
            // Hue 60 at full saturation and value is yellow: red and green are both 255.
            StandIns.idleUntil(() -> states.has("red") && states.get("red").getAsInt() == 255 && states.get("green").getAsInt() == 255);
        } finally {
            // Destroyed even when the wait fails, so the service doesn't outlive the test.
            mqtt.destroy();
        }
    }

    @Test
    public void rollerBlindMovesAndSavesItsLowerLimit() throws Exception {
        start(true);
        BluetoothUrActivity blind = openFromHome("卧室卷帘", BluetoothUrActivity.class);
        // The offline overlay is hidden, so the blind counts as online.
        assertEquals(View.GONE, blind.findViewById(R.id.include_outline).getVisibility());
        blind.findViewById(R.id.urClose).performClick();
        StandIns.idleUntil(() -> "正在关闭".equals(text(blind, R.id.urState)));
        blind.findViewById(R.id.urLimit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Chooses the down limit in the dialog, then saves it.
        dialog.findViewById(R.id.dialogUrLimitTypeDown).performClick();
        dialog.findViewById(R.id.bluetoothUrSetSave).performClick();
        StandIns.idleUntil(() -> "下限位已保存".equals(text(blind, R.id.urState)));
        // The dialog closes after saving.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lightGroupSwitchesItsMembersThroughTheGroupAddress() throws Exception {
        start(true);
        // 426 (0x01AA) then 49153 (0xC001), each low byte first: 0xAA, 0x01, 0x01, 0xC0, then the
        // two fixed bytes; 49153 is the living-room group's address.
        byte[] member = {(byte) 426, (byte) (426 >> 8), (byte) 49153, (byte) (49153 >> 8), 0x00, 0x10};
        // Paired with the 0x801C message carrying the same bytes in the finally block.
        MeshService.getInstance().sendMeshMessage(new MeshMessage(426, 0x801B, member));
        try {
            // The light starts off, so the group tap must turn it on.
            MeshCommand.getInstance().setOnOff(426, 0, false, 0);
            StandIns.idleUntil(() -> StandIns.node(RGB).getOnOff() == 0);
            BleGroupLightActivity group = openFromHome("客厅灯组", BleGroupLightActivity.class);
            group.findViewById(R.id.groupSwitch).performClick();
            StandIns.idleUntil(() -> StandIns.node(RGB).getOnOff() == 1);
            // The switch icon shows the open drawable.
            assertEquals(R.mipmap.ic_mesh_rgb_switch_open,
                    shadowOf(((android.widget.ImageView) group.findViewById(R.id.groupSwitch)).getDrawable()).getCreatedFromResId());
        } finally {
            MeshService.getInstance().sendMeshMessage(new MeshMessage(426, 0x801C, member));
        }
    }

    @Test
    public void withBluetoothOffTheLightGroupSwitchesThroughTheServer() throws Exception {
        seed = StandIns.keepStore();
        start(false);
        BleGroupLightActivity group = openFromHome("客厅灯组", BleGroupLightActivity.class);
        group.findViewById(R.id.groupSwitch).performClick();
        // With Bluetooth off, the tap reaches the group's row LG0428 in the store.
        StandIns.idleUntil(() -> StandIns.stored("LG0428").getAsJsonObject("states").has("state"));
        assertEquals(1, StandIns.stored("LG0428").getAsJsonObject("states").get("state").getAsInt());
    }

    @Test
    public void breakerOpensItsDataWithRealTimeAndFaultReadings() throws Exception {
        start(true);
        // 430 is switched on and BREAKER's node is awaited, so the breaker starts on.
        MeshCommand.getInstance().setOnOff(430, 1, false, 0);
        StandIns.idleUntil(() -> StandIns.node(BREAKER).getOnOff() == 1);
        MeshDeviceActivity breaker = openFromHome("厨房断路器", MeshDeviceActivity.class);
        // The device screen's voltage is read before the data screen opens.
        StandIns.idleUntil(() -> "电压 220.0V".equals(text(breaker, R.id.mesh_device_v)));
        breaker.findViewById(R.id.meshDeviceData).performClick();
        MeshDataActivity data = next(MeshDataActivity.class);
        // Seven real-time readings, in the order the tiles are shown.
        assertEquals("[电流 1.25, 电压 220.00, 温度 36.00, 有功功率 275.00, 用电量 12.34, 功率因数 0.98, 漏电电流 3.00]", readings(data));
        data.findViewById(R.id.meshDataFault).performClick();
        // The fault tab leaves a single 漏电电流 tile.
        StandIns.idleUntil(() -> readings(data).equals("[漏电电流 30.00]"));
    }

    /** The data screen's tiles: name and value. */
    @SuppressWarnings("unchecked")
    private static String readings(Activity data) {
        // Unchecked cast: the list's adapter is taken to hold MeshDataBean tiles.
        CommonRecyclerViewAdapter<MeshDataBean> tiles = (CommonRecyclerViewAdapter<MeshDataBean>) ((RecyclerView) data.findViewById(R.id.meshDataList)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            // Name and value joined by a space, e.g. "电流 1.25".
            shown.add(tiles.getItem(i).getName() + " " + tiles.getItem(i).getValue());
        }
        return shown.toString();
    }
}
