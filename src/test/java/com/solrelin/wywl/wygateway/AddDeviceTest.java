/*
 * Robolectric tests drive the app's add-device flow end to end against the local API server from
 * StandIns. Each test starts MainActivity as the logged-in user and opens AddNewDeviceActivity. It
 * picks a device class and a pairing step, then follows the started intents, dialogs and popups
 * into the pairing screens. Results are checked in the server's JSON store (device rows looked up
 * by devNo) and on the home page's all-devices grid after main is paused and resumed. setUp
 * snapshots the store, and tearDown restores it and destroys every controller kept in started, so
 * each test begins from the same data.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceClassStep;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.adddevice.AddDeviceContainerActivity;
import com.solrelin.wywl.wygateway.module.adddevice.AddPjLinkActivity;
import com.solrelin.wywl.wygateway.module.adddevice.CompletePjlinkActivity;
import com.solrelin.wywl.wygateway.module.adddevice.bleutils.BluetoothController;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AddNewDeviceActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AddTuyaZigbeeGatewayActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AddWifiContainerActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ItemHomeFragment;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.view.SuperEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends DeclaredScreens {
    /**
     * shadowOf(app) gives the queue of started activity intents and the latest popup window, which
     * the helpers below read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by setUp, addScreen or start is added here so tearDown can pause,
     * stop and destroy it; a controller left out would stay alive into the next test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ActivityController<MainActivity> main;
    /**
     * Deep copy of the server store taken before main starts, handed back to restoreStore in
     * tearDown.
     */
    private JsonObject seed;

    @Before
    public void setUp() throws Exception {
        // The token comes from a real login request to the server, so the app's calls run as the
        // seeded user 10001.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        // The device asserts below expect homeId 1 in the rows the app adds.
        SPutils.putInt("homeid2", 1);
        // Removed so the later wait for "refresh" can only pass once this test's own add sets it
        // again.
        SPutils.remove("refresh");
        seed = StandIns.keepStore();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        // Both the room tabs and HomePageFragment's static gateway list are filled by network
        // replies, so the test polls for them instead of asserting at once.
        StandIns.waitFor(() -> tabs().getTabCount() > 0 && HomePageFragment.gatewaysOfHome != null);
        // Drains every intent queued while main started, so a test's next getNextStartedActivity
        // returns the intent from its own tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() throws Exception {
        // Controllers are torn down in the order they were started.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        // restoreStore only replaces tables present in seed; a table created during the test would
        // survive.
        StandIns.restoreStore(seed);
    }

    private HomePageFragment home() {
        return (HomePageFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    private TabLayout tabs() {
        return home().getView().findViewById(R.id.tl_rooms);
    }

    /** The device names on the home page's page of all devices. */
    @SuppressWarnings("unchecked")
    private List<String> cards() {
        // Returns an empty list when the all-devices page (position 0) has no view yet, so
        // waitFor(cards().contains(...)) keeps polling instead of failing.
        List<String> names = new ArrayList<>();
        for (Fragment page : home().getChildFragmentManager().getFragments()) {
            if (page instanceof ItemHomeFragment && page.getArguments().getInt("position") == 0 && page.getView() != null) {
                RecyclerView grid = page.getView().findViewById(R.id.home_recycleview);
                CommonRecyclerViewAdapter<DeviceDateBean> adapter = (CommonRecyclerViewAdapter<DeviceDateBean>) grid.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    names.add(adapter.getItem(i).getDevName());
                }
            }
        }
        return names;
    }

    /** The add screen showing the device class of this name. */
    private AddNewDeviceActivity addScreen(String deviceClass) throws Exception {
        // Each call builds a fresh AddNewDeviceActivity, so one test can hold several of these
        // screens at once, all torn down via started.
        ActivityController<AddNewDeviceActivity> controller = Robolectric.buildActivity(AddNewDeviceActivity.class).setup();
        started.add(controller);
        ListView classes = controller.get().findViewById(R.id.lv_class);
        // The class list is filled from a network reply; it is empty right after setup.
        StandIns.waitFor(() -> classes.getAdapter().getCount() > 0);
        // Every row with the name is clicked, with no break; a name not in the list clicks nothing
        // and raises no error here.
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            if (deviceClass.equals(((DeviceClassStep.DataBean) classes.getAdapter().getItem(i)).getName())) {
                classes.performItemClick(null, i, i);
            }
        }
        return controller.get();
    }

    /** Taps the pairing step of this name (in any group of the shown class); returns the started flow. */
    private Intent tapStep(AddNewDeviceActivity screen, String step) {
        // Only GridView children of lt_steps are searched; other children of that layout are
        // skipped.
        android.view.ViewGroup steps = screen.findViewById(R.id.lt_steps);
        for (int g = 0; g < steps.getChildCount(); g++) {
            if (steps.getChildAt(g) instanceof GridView) {
                GridView grid = (GridView) steps.getChildAt(g);
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    if (step.equals(((StepBean) grid.getAdapter().getItem(i)).getName())) {
                        grid.performItemClick(null, i, i);
                        // Null when the tap opened a dialog or popup rather than an activity, as
                        // the sensor steps do in the tests below.
                        return shadowOf(app).getNextStartedActivity();
                    }
                }
            }
        }
        // Reached only when no grid of the shown class has the step.
        throw new AssertionError("no step " + step);
    }

    private JsonObject device(String devNo) throws Exception {
        // Locked on the store because the server's threads change it while the test reads; the
        // returned row is the store's own element, so a later call sees updates.
        synchronized (StandIns.server().store()) {
            for (JsonElement row : StandIns.server().store().getAsJsonArray("devices")) {
                if (row.getAsJsonObject().get("devNo").getAsString().equals(devNo)) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void eachPairingStepOpensItsFlowOrSaysWhichGatewayIsMissing() throws Exception {
        AddNewDeviceActivity screen = addScreen("照明");
        // The projector intent carries the pairing mode "ip", the device name and the step text
        // the pairing screen shows.
        Intent projector = tapStep(screen, "投影仪");
        assertEquals(AddPjLinkActivity.class.getName(), projector.getComponent().getClassName());
        assertEquals("ip", projector.getStringExtra("pair"));
        assertEquals("投影仪", projector.getStringExtra("devname"));
        assertTrue(projector.getStringExtra("datastep").contains("输入投影仪的 IP 地址"));

        screen = addScreen("网关");
        assertEquals(AddWifiContainerActivity.class.getName(), tapStep(screen, "W3 网关").getComponent().getClassName());
        assertEquals(AddTuyaZigbeeGatewayActivity.class.getName(), tapStep(screen, "涂鸦有线网关").getComponent().getClassName());
        assertEquals(AddDeviceContainerActivity.class.getName(), tapStep(screen, "W3-W 网关").getComponent().getClassName());

        screen = addScreen("传感器");
        // No activity starts for this step; a dialog naming the missing gateway appears instead.
        assertEquals(null, tapStep(screen, "红外遥控"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // clickText is true only when a TextView with that exact text exists and its click is
        // handled.
        assertTrue(StandIns.clickText(dialog, "知道了"));
        assertTrue(text(dialog).contains("G2 红外网关"));
    }

    /**
     * Depth-first concatenation of every TextView's text, EditTexts included, with no separator,
     * so contains can also match across two views.
     */
    private static String text(View root) {
        StringBuilder all = new StringBuilder();
        if (root instanceof TextView) {
            all.append(((TextView) root).getText());
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                all.append(text(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Picks the gateway of this name in the popup of fitting gateways; returns the pairing state line. */
    private TextView pairOn(AddNewDeviceActivity screen, String gateway) {
        // Reads the latest popup, so it must follow the tap that opened the gateway list; the main
        // looper is idled so the click's handlers run before tv_state is returned.
        ListView gateways = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_listview);
        for (int i = 0; i < gateways.getAdapter().getCount(); i++) {
            if (gateway.equals(((GatewaysOfHome.DataBean) gateways.getAdapter().getItem(i)).getDevName())) {
                gateways.performItemClick(null, i, i);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.tv_state);
    }

    @Test
    public void aDevicePairedThroughAGatewayIsAddedAndShowsOnTheHomePage() throws Exception {
        AddNewDeviceActivity screen = addScreen("传感器");
        assertEquals(null, tapStep(screen, "人体感应"));
        ListView gateways = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_listview);
        // Exactly two gateways are offered for this sensor; the test depends on the seeded store.
        assertEquals(2, gateways.getAdapter().getCount());
        TextView state = pairOn(screen, "客厅网关");
        StandIns.waitFor(() -> "找到 1 个新设备".equals(state.getText().toString()));
        // The click is repeated on each poll until the confirm popup exists, so a click that opens
        // nothing yet is simply retried.
        StandIns.waitFor(() -> {
            screen.findViewById(R.id.tv_alladd).performClick();
            return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm) != null;
        });
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        // The "refresh" flag in SPutils, cleared in setUp, marks the add as finished before the
        // store is read.
        StandIns.waitFor(() -> "refresh".equals(SPutils.get("refresh")));
        assertEquals(1, device("ZSM501").get("homeId").getAsInt());
        assertEquals("GW0001", device("ZSM501").get("gatewayNo").getAsString());

        // Cycling main through pause and resume gives the home page a resume in which to show the
        // new device.
        main.pause().resume();
        StandIns.waitFor(() -> cards().contains("人体感应"));
    }

    @Test
    public void pairingOnAnOfflineGatewayIsRefused() throws Exception {
        AddNewDeviceActivity screen = addScreen("传感器");
        tapStep(screen, "人体感应");
        TextView state = pairOn(screen, "配电网关");
        StandIns.waitFor(() -> "网关离线".equals(state.getText().toString()));
    }

    /** Opens the flow of this step, enters the code and confirms; returns the flow. */
    private Activity addThrough(String deviceClass, String step, String code) throws Exception {
        // The flow screen must have et_code and tv_confirm; a flow without them fails here with a
        // null view.
        Activity screen = start(tapStep(addScreen(deviceClass), step));
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.tv_confirm).performClick();
        return screen;
    }

    @Test
    public void wifiTuyaWiredAndQrCodeDevicesAreRegisteredAndShowOnTheHomePage() throws Exception {
        // Each row holds class, step and entered code; the wired gateway row enters an empty code.
        String[][] flows = {{"网关", "W3 网关", "W3S501"}, {"网关", "涂鸦有线网关", ""}, {"影音", "背景音乐", "MP5A0C3"}};
        for (String[] flow : flows) {
            Activity screen = addThrough(flow[0], flow[1], flow[2]);
            StandIns.waitFor(screen::isFinishing);
            // A finished flow starts MainActivity; one intent is consumed per flow, keeping the
            // queue aligned for the next row.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("W3S", device("W3S501").get("category").getAsString());
        // The wired gateway's number was never entered; the row is found by the number the server
        // assigns.
        assertEquals(1, device("tuya7d2f1b").get("homeId").getAsInt());
        main.pause().resume();
        StandIns.waitFor(() -> cards().containsAll(java.util.Arrays.asList("W3 网关", "涂鸦有线网关", "背景音乐")));
        // Nine gateways after three adds; the count depends on the seeded store.
        StandIns.waitFor(() -> HomePageFragment.gatewaysOfHome.getData().size() == 9);
    }

    @Test
    public void aCodeNoDeviceAnswersIsRefused() throws Exception {
        // A code no device answers to gives a toast, the flow stays open and no row is written.
        Activity screen = addThrough("网关", "W3 网关", "W3S999");
        StandIns.waitFor(() -> "未找到该设备，请确认它已通电联网".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing() && device("W3S999") == null);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Taps the row, lets choose() answer on the screen it opens and hands that answer back. */
    private void edit(Activity screen, int row, java.util.function.Consumer<Activity> choose) throws Exception {
        screen.findViewById(row).performClick();
        // The row's click must call startActivityForResult; otherwise request is null and the next
        // line fails.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity chooser = start(request.intent);
        choose.accept(chooser);
        StandIns.waitFor(chooser::isFinishing);
        // Hands the chooser's result code and intent to the screen's onActivityResult, which
        // Robolectric does not do on its own.
        shadowOf(screen).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Clicks the item of an adapter view once the list has it. */
    private static void pick(android.widget.AdapterView<?> list, int position) {
        // waitFor throws checked exceptions, so they are wrapped in AssertionError to let pick run
        // inside the Consumer lambdas of edit.
        try {
            StandIns.waitFor(() -> list.getAdapter().getCount() > position);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        list.performItemClick(null, position, position);
    }

    @Test
    public void aProjectorAddedByItsIpIsRenamedGivenAnIconARoomAndAGateway() throws Exception {
        AddPjLinkActivity add = start(tapStep(addScreen("照明"), "投影仪"));
        SuperEditText ip = add.findViewById(R.id.iptext);
        // An octet of 300 exceeds 255, so the screen refuses it with a toast and starts nothing.
        ip.setSuperEdittextValue(new String[]{"192", "168", "1", "300"});
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的IP地址", ShadowToast.getTextOfLatestToast());
        ip.setSuperEdittextValue(new String[]{"192", "168", "1", "50"});
        add.findViewById(R.id.tv_confirm).performClick();
        // peek leaves the intent queued; the next line then takes it.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent done = shadowOf(app).getNextStartedActivity();
        // The new device number is read from the json extra handed to the completion screen.
        String devNo = new com.google.gson.JsonParser().parse(done.getStringExtra("json")).getAsJsonObject().get("devNo").getAsString();
        assertEquals("OHP", device(devNo).get("category").getAsString());
        assertTrue(device(devNo).get("devParams").getAsString().contains("192.168.1.50"));

        CompletePjlinkActivity complete = start(done);
        edit(complete, R.id.lt_devicename, screen -> {
            ((EditText) screen.findViewById(R.id.et_name)).setText("客厅投影");
            screen.findViewById(R.id.title_right).performClick();
        });
        // Icon choice at grid position 1, expected to be stored as icon9.png.
        edit(complete, R.id.lt_deviceclass, screen -> pick(screen.findViewById(R.id.grid_view), 1));
        edit(complete, R.id.lt_deviceroom, screen -> pick(screen.findViewById(R.id.lv_listview), 1));
        // Waits on the room edit, the last one, before checking the name and icon saved by the
        // earlier edits.
        StandIns.waitFor(() -> device(devNo).get("roomId").getAsInt() == 12);
        assertEquals("客厅投影", device(devNo).get("devName").getAsString());
        assertEquals("icon9.png", device(devNo).get("icon").getAsString());

        complete.findViewById(R.id.tv_next_complete).performClick();
        StandIns.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        // The first gateway in the popup is GW0001 in the seeded store.
        pick(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_listview), 0);
        StandIns.waitFor(() -> device(devNo).has("gatewayNo") && "GW0001".equals(device(devNo).get("gatewayNo").getAsString()));

        complete.findViewById(R.id.title_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.pause().resume();
        StandIns.waitFor(() -> cards().contains("客厅投影"));
    }

    @Test
    public void aW3WGatewayFoundOverBluetoothJoinsTheWifiAndIsAdded() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth on, location permission and a connected SSID are set before the flow starts,
        // since the flow scans at once and later shows this SSID.
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWifi");
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Activity screen = start(tapStep(addScreen("网关"), "W3-W 网关"));
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The scan has begun once the flow registered a scan callback.
        StandIns.waitFor(() -> !scanner.getScanCallbacks().isEmpty());

        BluetoothDevice other = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(other).setName("OTHER");
        BluetoothDevice gateway = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(gateway).setName("WYGW3W");
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            // One device with another name and the gateway twice; the single list entry that
            // follows shows both filtering by name and dropping the repeat.
            for (BluetoothDevice device : new BluetoothDevice[]{other, gateway, gateway}) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
            }
        }
        ListView found = screen.findViewById(R.id.lv_listview);
        StandIns.waitFor(() -> found.getAdapter().getCount() == 1);
        // getView builds the row off-screen, and clicking its check box starts the GATT
        // connection.
        found.getAdapter().getView(0, null, found).findViewById(R.id.itemBluetoothCheck).performClick();
        StandIns.waitFor(() -> !shadowOf(gateway).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(gateway).getBluetoothGatts().get(0);
        // The service and the write-and-notify characteristic use BluetoothController's UUIDs, so
        // the app finds them after discovery.
        BluetoothGattService setup = new BluetoothGattService(BluetoothController.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic wifiSetting = new BluetoothGattCharacteristic(BluetoothController.WIFI,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        setup.addCharacteristic(wifiSetting);
        shadowOf(gatt).addDiscoverableService(setup);
        // Reports the connection to the app's GATT callback, which moves the flow to the Wi-Fi
        // step.
        shadowOf(gatt).notifyConnection("AA:BB:CC:DD:EE:01");

        StandIns.waitFor(() -> screen.findViewById(R.id.tv_wifiname) != null);
        assertEquals("HomeWifi", ((TextView) screen.findViewById(R.id.tv_wifiname)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_password)).setText("secret88");
        screen.findViewById(R.id.tv_confirm).performClick();
        // a network change after the Wi-Fi step is left reaches none of its views
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The credentials are written to the characteristic as UTF-8 text containing the SSID and
        // password as quoted strings.
        StandIns.waitFor(() -> shadowOf(gatt).getLatestWrittenBytes() != null);
        String written = new String(shadowOf(gatt).getLatestWrittenBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(written.contains("\"HomeWifi\"") && written.contains("\"secret88\""));

        wifiSetting.setValue("{\"devNo\":\"GW3W501\"}");
        // The gateway's reply arrives as a notification with its devNo; the app then registers
        // GW3W501 in home 1 and finishes.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, wifiSetting);
        StandIns.waitFor(screen::isFinishing);
        assertEquals(1, device("GW3W501").get("homeId").getAsInt());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
