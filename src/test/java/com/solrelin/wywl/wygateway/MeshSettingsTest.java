/*
 * Opens each mesh device's settings from its own screen and checks what they write to the StandIns
 * server store, the mesh nodes and the home grid. settings opens the device screen as the home
 * grid would, taps its title icon, takes the matching request with forResult and builds that
 * settings screen. answer returns a chosen result to a picker request, and started finds a plain
 * start request by predicate. touch records a store row's index and a deep copy before a test
 * changes it. tearDown destroys the screens newest first, then the main screen, and puts each copy
 * back at its old index.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.CommonSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.MeshDeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.SocketGateWaySettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLightCActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLnOnOffActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.shortcut.SelectLightDeviceActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.shortcut.ShortCutKeySettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.shortcut.SwitchShortCutKeyActivity;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.SetGateWayActivity;
import com.solrelin.wywl.wygateway.module.mesh.socket.SocketActivity;
import com.solrelin.wywl.wygateway.module.mesh.sys.ScenePanelActivity;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MeshDataSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SelectRoomsActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solrelin.wywl.wygateway.StandIns.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings of home 1's mesh devices (an SK16T socket, a DP1B light, a GML16T socket gateway, an SE4B scene
 * panel, a shortcut of a wall switch's key), opened from their device screens, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshSettingsTest extends DeclaredScreens {
    private static final String SOCKET = "A4C138000708";
    private static final String LIGHT = "A4C138000809";
    private static final String PLUG_GATEWAY = "A4C138000607";
    private static final String PANEL = "A4C138000506";
    private static final String SWITCH = "A4C138000203";
    /**
     * The shortcut key's devNo is the switch's devNo with "$1" appended.
     */
    private static final String KEY = SWITCH + "$1";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity that build creates, destroyed newest first in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** rows of the stand-in's store a test changes: devNo -> [index, copy] */
    private final Map<String, Object[]> saved = new HashMap<>();
    /**
     * Null until start runs; tearDown checks for it.
     */
    private ActivityController<MainActivity> main;

    private void start(boolean bluetooth) throws Exception {
        // SOCKET and LIGHT are the devNos handed to startMeshHome for the mesh.
        main = StandIns.startMeshHome(bluetooth, SOCKET, LIGHT);
    }

    @After
    public void tearDown() throws Exception {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        // Changed under the store's monitor, the lock that touch and the tests also take.
        synchronized (StandIns.server().store()) {
            JsonArray devices = StandIns.server().store().getAsJsonArray("devices");
            for (Object[] row : saved.values()) {
                JsonObject copy = (JsonObject) row[1];
                // For each saved row, the row now stored under its devNo is dropped and every
                // element from the old index onward is cut; the copy is appended and the cut part
                // re-appended. With the row at index 3 of 8, removal leaves 7 and elements 3 to 6
                // are cut, so the copy lands at 3 and the four follow.
                devices.remove(StandIns.stored(copy.get("devNo").getAsString()));
                List<JsonElement> tail = new ArrayList<>();
                while (devices.size() > (int) row[0]) {
                    tail.add(devices.remove((int) row[0]));
                }
                devices.add(copy);
                tail.forEach(devices::add);
            }
        }
    }

    /** Notes the stored row of the device as it is, to put back after the test. */
    private JsonObject touch(String devNo) throws Exception {
        // The search and the copy happen under the store's monitor, so the index and the copy
        // match the same state of the list.
        synchronized (StandIns.server().store()) {
            JsonObject row = StandIns.stored(devNo);
            int index = 0;
            // Compared by identity, so the index is that of the very row object stored returned.
            while (StandIns.server().store().getAsJsonArray("devices").get(index) != row) {
                index++;
            }
            // A deep copy, since the test edits the row object itself.
            saved.put(devNo, new Object[]{index, row.deepCopy()});
            return row;
        }
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The device's own screen, as the home grid opens it. */
    private <T extends Activity> T open(Class<T> type, String devNo) {
        DeviceDateBean device = DeviceUtils.getDevice(devNo);
        return build(type, new Intent(app, type).putExtra("data", JsonUtils.parseBeantojson(device))
                .putExtra("category", device.getCategory()).putExtra("devno", devNo));
    }

    /** The settings screen that the device screen's title icon opens. */
    private <T extends Activity> T settings(Class<? extends Activity> screen, String devNo, Class<T> type) {
        Activity device = open(screen, devNo);
        // The title icon starts the settings screen for a result.
        device.findViewById(R.id.title_image_right).performClick();
        // The request is taken from the device screen's queue and built as a separate controller;
        // the device screen gets no result back.
        return build(type, forResult(device, type).intent);
    }

    /** The next activity started for a result, of this type (the main screen's own requests are passed over). */
    private static ShadowActivity.IntentForResult forResult(Activity screen, Class<?> type) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(screen).getNextStartedActivityForResult();
            // Fails with the wanted class name when the queue runs out before a match.
            assertTrue(type.getName() + " not started", started != null);
        } while (!isOf(started.intent, type));
        return started;
    }

    /** Answers the picker the screen opened with this result, after checking which picker it was. */
    private static Intent answer(Activity screen, Class<?> picker, Intent result) {
        ShadowActivity.IntentForResult started = forResult(screen, picker);
        // Delivers the result to the screen's onActivityResult; the request intent is returned so
        // callers can check its extras.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started.intent;
    }

    /** The next started activity's intent that passes the test; fails when none does. */
    private Intent started(Predicate<Intent> test) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            // Fails instead of looping when the queue runs out.
            assertTrue("not started", intent != null);
        } while (!test.test(intent));
        return intent;
    }

    private static boolean isOf(Intent intent, Class<?> type) {
        // Implicit intents, such as the Bluetooth enable request, have no component and never
        // match.
        return intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text of the primary clip's first item, where the copy button puts the devNo.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void confirm(String button) {
        // clickText's boolean must be true for this button in the latest dialog.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /** Links the device from its settings' link row to the gateway picked from the home's gateways. */
    private void linkToTheLivingRoomGateway(Activity settings, JsonObject row) throws Exception {
        settings.findViewById(R.id.tv_mesh_link).performClick();
        // The link row shows the home's gateways in a popup, awaited until it is showing.
        StandIns.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        // The popup's list holds plain gateway names.
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_listview);
        int position = 0;
        // Finds 客厅网关 by its text rather than by a fixed position.
        while (!"客厅网关".equals(list.getAdapter().getItem(position))) {
            position++;
        }
        list.performItemClick(null, position, position);
        // linked: the home page loads its devices again
        StandIns.idleUntil(() -> "GW0001".equals(DeviceUtils.getDevice(row.get("devNo").getAsString()).getGatewayNo()));
        // The row object itself changed, which tearDown restores from touch's copy.
        assertEquals("GW0001", row.get("gatewayNo").getAsString());
        assertEquals("客厅网关", text(settings, R.id.tv_gateway_name));
    }

    /** Deletes the device from its settings: it leaves the server and the mesh, and the main screen opens. */
    private void deleteAndGoHome(Activity settings, String devNo) throws Exception {
        settings.findViewById(R.id.meshSettingDelete).performClick();
        // Deleting needs the 确定 confirmation.
        confirm("确定");
        // Waits until the node has left the mesh, then checks the store and the toast.
        StandIns.idleUntil(() -> StandIns.node(devNo) == null);
        assertNull(StandIns.stored(devNo));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The main screen must be among the started requests.
        started(intent -> isOf(intent, MainActivity.class));
    }

    // ---- sockets, breakers: MeshDeviceSettingActivity

    @Test
    public void socketRenamedAndMovedIsSavedAndTheHomeShowsIt() throws Exception {
        JsonObject row = touch(SOCKET);
        start(true);
        MeshDeviceSettingActivity settings = settings(SocketActivity.class, SOCKET, MeshDeviceSettingActivity.class);
        settings.findViewById(R.id.meshSettingNameTitle).performClick();
        // The rename request carries key 2 from this settings screen; the shortcut key's settings
        // send 3.
        assertEquals(2, answer(settings, EditorRoomNameActivity.class, new Intent().putExtra("name", "电视墙插座")).getIntExtra("key", 0));
        settings.findViewById(R.id.meshSettingPosition).performClick();
        // The room picker answers roomId 12, named 主卧.
        answer(settings, SelectRoomsActivity.class, new Intent().putExtra("roomId", 12).putExtra("roomName", "主卧"));
        assertEquals("主卧", text(settings, R.id.meshSettingPositionContent));
        // title_right saves the settings.
        settings.findViewById(R.id.title_right).performClick();
        // Saving finishes the screen; the store row is checked after that.
        StandIns.idleUntil(settings::isFinishing);
        assertEquals("电视墙插座", row.get("devName").getAsString());
        assertEquals(12, row.get("roomId").getAsInt());
        // The new name goes back to the device screen under DATA_MESH_NAME.
        assertEquals("电视墙插座", shadowOf(settings).getResultIntent().getStringExtra(MeshDeviceSettingActivity.DATA_MESH_NAME));
        // back on the home page, the device list is loaded again
        main.pause().resume();
        // shown polls the main screen's grid for the new name.
        StandIns.idleUntil(() -> shown("电视墙插座"));
    }

    @Test
    public void socketIsLinkedToAGatewayAndUnlinked() throws Exception {
        JsonObject row = touch(SOCKET);
        start(true);
        MeshDeviceSettingActivity settings = settings(SocketActivity.class, SOCKET, MeshDeviceSettingActivity.class);
        // Unlinked to start with.
        assertEquals(app.getString(R.string.string_unlink_gateway), text(settings, R.id.tv_gateway_name));
        linkToTheLivingRoomGateway(settings, row);
        // linked: the link row opens the gateway's screen, which unlinks it
        settings.findViewById(R.id.tv_mesh_link).performClick();
        // Here the gateway screen is built from the request, and its result is handed back below.
        ShadowActivity.IntentForResult started = forResult(settings, SetGateWayActivity.class);
        SetGateWayActivity gateway = build(SetGateWayActivity.class, started.intent);
        assertEquals("客厅网关", text(gateway, R.id.tv_gateway_name));
        gateway.findViewById(R.id.tv_unlink).performClick();
        // Confirms with the dialog's right-hand button text.
        confirm(app.getString(R.string.string_unlink_dialog_right));
        StandIns.idleUntil(gateway::isFinishing);
        // Unlinking leaves an empty gatewayNo rather than removing the field.
        assertEquals("", row.get("gatewayNo").getAsString());
        // The gateway screen's own result is delivered, so the settings screen updates from it.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(gateway).getResultIntent());
        assertEquals(app.getString(R.string.string_unlink_gateway), text(settings, R.id.tv_gateway_name));
    }

    @Test
    public void socketDeletedLeavesTheMeshAndGoesHome() throws Exception {
        touch(SOCKET);
        start(true);
        // The same delete flow as the light's, through MeshDeviceSettingActivity.
        deleteAndGoHome(settings(SocketActivity.class, SOCKET, MeshDeviceSettingActivity.class), SOCKET);
    }

    @Test
    public void socketParametersAfterThePasswordAreSaved() throws Exception {
        JsonObject row = touch(SOCKET);
        start(true);
        // userinfo is put in SPutils from the server's userInfo call before the settings open; the
        // dialog after the tap then takes StandIns.PASSWORD.
        SPutils.put("userinfo", JsonUtils.parseBeantojson(RetrofitManager.getInstance().userInfo().execute().body()));
        MeshDeviceSettingActivity settings = settings(SocketActivity.class, SOCKET, MeshDeviceSettingActivity.class);
        settings.findViewById(R.id.meshSettingParameterSet).performClick();
        // The first EditText in the password dialog.
        EditText password = StandIns.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        password.setText(StandIns.PASSWORD);
        confirm("确定");
        // Built from the plain start request that follows the confirmed password.
        MeshDataSettingActivity parameters = build(MeshDataSettingActivity.class, started(intent -> isOf(intent, MeshDataSettingActivity.class)));
        ViewGroup list = parameters.findViewById(R.id.meshDataSettingList);
        // Two parameter rows, awaited since they load asynchronously.
        StandIns.idleUntil(() -> list.getChildCount() == 2);
        // over-voltage 230.0..280.0 V, now 260.0 V
        assertEquals("260.0", ((TextView) list.getChildAt(0).findViewById(R.id.data_value_current)).getText().toString());
        ((SeekBar) list.getChildAt(0).findViewById(R.id.data_progress)).setProgress(200);
        // The first row's progress 200 is saved as 2500 below, which is 230.0 V plus 200 steps of
        // 0.1 V, in tenths; the second row is only enabled and keeps 1800.
        list.getChildAt(1).findViewById(R.id.data_enable).performClick();
        // Saving finishes the parameter screen; the row's parameters array is read after that.
        parameters.findViewById(R.id.title_right).performClick();
        StandIns.idleUntil(parameters::isFinishing);
        String items = row.getAsJsonArray("parameters").toString();
        // Matched as raw JSON text, so the key order sid, itemCN, value, enabled must stay.
        assertTrue(items, items.contains("\"sid\":41,\"itemCN\":\"过压保护\",\"value\":2500,\"enabled\":true"));
        assertTrue(items, items.contains("\"sid\":42,\"itemCN\":\"欠压保护\",\"value\":1800,\"enabled\":true"));
    }

    @Test
    public void socketFirmwareIsUpdatedAndItsNumberCopied() throws Exception {
        JsonObject row = touch(SOCKET);
        start(true);
        MeshDeviceSettingActivity settings = settings(SocketActivity.class, SOCKET, MeshDeviceSettingActivity.class);
        View point = settings.findViewById(R.id.tv_update_point);
        // Waits for the update dot before tapping firmware.
        StandIns.idleUntil(() -> point.getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.tv_mesh_firm).performClick();
        // The dot turns INVISIBLE rather than GONE once the update is done.
        StandIns.idleUntil(() -> point.getVisibility() == View.INVISIBLE);
        assertEquals("1.1.0", row.get("version").getAsString());
        // The firmware row is disabled after updating to 1.1.0.
        assertFalse(settings.findViewById(R.id.tv_mesh_firm).isEnabled());
        settings.findViewById(R.id.tv_copy).performClick();
        // The copy button puts the devNo on the clipboard.
        assertEquals(SOCKET, clipboard());
    }

    // ---- lights, wall switches, scene panels: CommonSettingActivity

    @Test
    public void lightRenamedAndMovedIsSavedAndItsNumberCopied() throws Exception {
        JsonObject row = touch(LIGHT);
        start(true);
        CommonSettingActivity settings = settings(BluetoothLightCActivity.class, LIGHT, CommonSettingActivity.class);
        // The address row shows the plain devNo here, unlike the socket gateway's colon form.
        assertEquals(LIGHT, text(settings, R.id.meshSettingAddressDevno));
        settings.findViewById(R.id.meshSettingNameTitle).performClick();
        answer(settings, EditorRoomNameActivity.class, new Intent().putExtra("name", "沙发灯"));
        // The name shows straight away, before saving.
        assertEquals("沙发灯", text(settings, R.id.meshSettingNameContent));
        settings.findViewById(R.id.meshSettingPosition).performClick();
        answer(settings, SelectRoomsActivity.class, new Intent().putExtra("roomId", 12).putExtra("roomName", "主卧"));
        settings.findViewById(R.id.title_right).performClick();
        StandIns.idleUntil(settings::isFinishing);
        assertEquals("沙发灯", row.get("devName").getAsString());
        assertEquals("主卧", row.get("roomName").getAsString());
        // This screen returns the name under its own DATA_MESH_NAME.
        assertEquals("沙发灯", shadowOf(settings).getResultIntent().getStringExtra(CommonSettingActivity.DATA_MESH_NAME));
        settings.findViewById(R.id.tv_copy).performClick();
        assertEquals(LIGHT, clipboard());
    }

    @Test
    public void lightIsLinkedToAGatewayAndUnlinked() throws Exception {
        JsonObject row = touch(LIGHT);
        start(true);
        CommonSettingActivity settings = settings(BluetoothLightCActivity.class, LIGHT, CommonSettingActivity.class);
        linkToTheLivingRoomGateway(settings, row);
        settings.findViewById(R.id.tv_mesh_link).performClick();
        // The gateway screen isn't built; its request is answered with an unlink extra set to
        // true.
        answer(settings, SetGateWayActivity.class, new Intent().putExtra("unlink", true));
        // The answer alone resets the gateway row to the unlinked text.
        assertEquals(app.getString(R.string.string_unlink_gateway), text(settings, R.id.tv_gateway_name));
    }

    @Test
    public void lightDeletedLeavesTheMeshAndGoesHome() throws Exception {
        touch(LIGHT);
        start(true);
        deleteAndGoHome(settings(BluetoothLightCActivity.class, LIGHT, CommonSettingActivity.class), LIGHT);
    }

    @Test
    public void lightGroupAsksForBluetoothWhenItIsOff() throws Exception {
        start(false);
        CommonSettingActivity settings = settings(BluetoothLightCActivity.class, LIGHT, CommonSettingActivity.class);
        // The group row is visible even with Bluetooth off.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_lightgroup_manager).getVisibility());
        settings.findViewById(R.id.tv_lightgroup_manager).performClick();
        // The dialog offers 打开; confirming leads to the system Bluetooth enable request.
        confirm("打开");
        started(intent -> BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction()));
    }

    @Test
    public void scenePanelInstallDirectionIsSaved() throws Exception {
        JsonObject row = touch(PANEL);
        start(true);
        CommonSettingActivity settings = settings(ScenePanelActivity.class, PANEL, CommonSettingActivity.class);
        // Vertical is the starting install direction.
        assertEquals(app.getString(R.string.string_select_vertical), text(settings, R.id.tv_installation_name));
        settings.findViewById(R.id.tv_mesh_installation).performClick();
        confirm(app.getString(R.string.string_select_horizontal));
        // Waits for the success toast before reading the row.
        StandIns.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.string_select_horizontal), text(settings, R.id.tv_installation_name));
        // The devParams text carries escaped quotes, so the match includes the backslash before
        // putType's closing quote, with value 1.
        assertTrue(row.get("devParams").getAsString(), row.get("devParams").getAsString().contains("putType\\\":1"));
    }

    @Test
    public void wallSwitchGetsAShortcutOfAFreeKeyThatTheHomeShowsAndThatSwitchesTheKey() throws Exception {
        synchronized (StandIns.server().store()) {
            // The key's row is noted and then removed, so the switch has a free key; tearDown puts
            // the noted row back.
            StandIns.server().store().getAsJsonArray("devices").remove(touch(KEY));
        }
        start(true);
        // Waits until the switch's node state is no longer -1, the value the offline test sets.
        StandIns.idleUntil(() -> StandIns.node(SWITCH).getOnOff() != -1);
        CommonSettingActivity settings = settings(BluetoothLnOnOffActivity.class, SWITCH, CommonSettingActivity.class);
        // On a wall switch this row offers the shortcut keys.
        settings.findViewById(R.id.tv_lightgroup_manager).performClick();
        // key 2 has its shortcut already: key 1 alone is offered
        ListView keys = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, keys.getCount());
        // The offered item is the key's name.
        assertEquals("走廊灯", keys.getItemAtPosition(0));
        keys.performItemClick(null, 0, 0);
        // Picking the key creates the shortcut, which the home grid then shows.
        StandIns.idleUntil(() -> shown("走廊灯快捷键"));
        JsonObject row = StandIns.stored(KEY);
        // Three fields joined with spaces and checked at once: category, parentCategory and puid.
        assertEquals("LNLNK1 LN2B " + SWITCH, row.get("category").getAsString() + " " + row.get("parentCategory").getAsString() + " " + row.get("puid").getAsString());
        // Key 1 is element 0 of the switch's on/off statuses; 1 - key flips 0 to 1 or 1 to 0.
        int key = StandIns.node(SWITCH).getOnOffEleStatus().get(0).getOnOffStatus();
        // Tapping the card's switch icon toggles the key on the node.
        StandIns.homeCard(grid(), "走廊灯快捷键").findViewById(R.id.iv_switch).performClick();
        StandIns.idleUntil(() -> StandIns.node(SWITCH).getOnOffEleStatus().get(0).getOnOffStatus() == 1 - key);
    }

    // ---- shortcut keys of a wall switch: ShortCutKeySettingActivity

    @Test
    public void shortcutKeyRenamedAndGivenALightsIcon() throws Exception {
        JsonObject row = touch(KEY);
        start(true);
        ShortCutKeySettingActivity settings = settings(SwitchShortCutKeyActivity.class, KEY, ShortCutKeySettingActivity.class);
        assertEquals("走廊灯快捷键", text(settings, R.id.tv_name));
        settings.findViewById(R.id.lt_name).performClick();
        // The rename request from this screen carries key 3.
        assertEquals(3, answer(settings, EditorRoomNameActivity.class, new Intent().putExtra("name", "廊灯")).getIntExtra("key", 0));
        // This screen saves the name at once, without a save tap.
        StandIns.idleUntil(() -> "廊灯".equals(row.get("devName").getAsString()));
        settings.findViewById(R.id.lt_image).performClick();
        // The icon picker is built and its result handed back by hand below.
        ShadowActivity.IntentForResult started = forResult(settings, SelectLightDeviceActivity.class);
        SelectLightDeviceActivity icons = build(SelectLightDeviceActivity.class, started.intent);
        GridView grid = icons.findViewById(R.id.grid_view);
        int position = 0;
        // Each icon item is a String[] with its name at index 0.
        while (!((String[]) grid.getAdapter().getItem(position))[0].equals("沙发射灯")) {
            position++;
        }
        grid.performItemClick(null, position, position);
        // The icon screen's own result is passed back to the shortcut settings.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        // 沙发射灯 maps to icon3.png in the stored row.
        StandIns.idleUntil(() -> "icon3.png".equals(row.get("icon").getAsString()));
    }

    @Test
    public void shortcutKeyDeletedClosesWithDelete() throws Exception {
        touch(KEY);
        start(true);
        ShortCutKeySettingActivity settings = settings(SwitchShortCutKeyActivity.class, KEY, ShortCutKeySettingActivity.class);
        // bt_complete is the delete button on this screen.
        settings.findViewById(R.id.bt_complete).performClick();
        confirm("确定");
        StandIns.idleUntil(settings::isFinishing);
        assertNull(StandIns.stored(KEY));
        // The result tells the caller the key was deleted, through a delete extra.
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("delete", false));
    }

    // ---- socket gateways, offline devices

    @Test
    public void socketGatewaySettingsRenameAndReturnTheName() throws Exception {
        JsonObject row = touch(PLUG_GATEWAY);
        start(true);
        // A socket gateway opens SocketGateWaySettingActivity from the same SocketActivity screen.
        SocketGateWaySettingActivity settings = settings(SocketActivity.class, PLUG_GATEWAY, SocketGateWaySettingActivity.class);
        // The devNo is shown in pairs split by colons: A4C138000607 becomes A4:C1:38:00:06:07.
        assertEquals("A4:C1:38:00:06:07", text(settings, R.id.meshSettingAddressContent));
        settings.findViewById(R.id.meshSettingNameTitle).performClick();
        // Renamed through the same name picker as the other settings.
        answer(settings, EditorRoomNameActivity.class, new Intent().putExtra("name", "阳台插座"));
        settings.findViewById(R.id.title_right).performClick();
        StandIns.idleUntil(settings::isFinishing);
        assertEquals("阳台插座", row.get("devName").getAsString());
        // Returned under MeshDeviceSettingActivity's DATA_MESH_NAME key.
        assertEquals("阳台插座", shadowOf(settings).getResultIntent().getStringExtra(MeshDeviceSettingActivity.DATA_MESH_NAME));
    }

    @Test
    public void offlineLightIsFixedThroughTheMesh() throws Exception {
        start(true);
        // -1 makes the light's screen show the offline overlay.
        StandIns.node(LIGHT).setOnOff(-1);
        BluetoothLightCActivity light = open(BluetoothLightCActivity.class, LIGHT);
        View offline = light.findViewById(R.id.include_outline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // The fix goes over the mesh, since Bluetooth is on here.
        light.findViewById(R.id.tv_fix).performClick();
        StandIns.idleUntil(() -> offline.getVisibility() == View.GONE);
        // The fix must have given the node a real state again.
        assertTrue(StandIns.node(LIGHT).getOnOff() != -1);
    }

    // ---- the home grid and the stand-in's store

    private RecyclerView grid() {
        return StandIns.homeGrid(main.get());
    }

    @SuppressWarnings("unchecked")
    private boolean shown(String name) {
        RecyclerView grid = grid();
        // A missing grid or adapter counts as not shown.
        CommonRecyclerViewAdapter<DeviceDateBean> adapter = grid == null ? null : (CommonRecyclerViewAdapter<DeviceDateBean>) grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getDevName().equals(name)) {
                return true;
            }
        }
        return false;
    }

}
