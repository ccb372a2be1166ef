/*
 * Walks the Bluetooth mesh light add flow under Robolectric: from the add screen's class list and
 * step grid into AddMeshDeviceActivity, through its guide and scan list, to provisioning, the
 * server record and control of the new node. setUp turns Bluetooth on, grants location, writes the
 * login values into SPutils, snapshots the server store and starts MainActivity, waiting for its
 * home grid. Each screen started goes into `started`, so tearDown can destroy them before
 * restoring the store and the unprovisioned list. The tests rely on `nearby`, the unprovisioned
 * addresses copied when the test object is built.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceClassStep;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.mesh.MeshInfo;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.scan.AddMeshDeviceActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AddNewDeviceActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.MeshService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a Bluetooth mesh light (step "蓝牙筒灯" of the class "蓝牙设备"): the guide, the scan of the
 * stand-in mesh's unprovisioned devices, provisioning and registering one; Bluetooth off; nothing found.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMeshDeviceTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default adapter is shadowed, so each test can switch Bluetooth on or off before the flow
     * reads it.
     */
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    /**
     * Controllers in start order (main first), destroyed in that order in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * JUnit builds a new object per test, so this copy is taken after the previous tearDown
     * refilled the list; tests clear or shrink the live list, and tearDown refills it from here.
     */
    private final List<String> nearby = new ArrayList<>(MeshService.getInstance().unprovisioned);
    private ActivityController<MainActivity> main;
    /**
     * Snapshot from StandIns.keepStore, handed back to restoreStore so server-side writes of a
     * test don't reach the next one.
     */
    private JsonObject seed;

    @Before
    public void setUp() throws Exception {
        // On by default; the Bluetooth-off test switches it off itself after this runs.
        shadowOf(bluetooth).setEnabled(true);
        // Granted before any screen starts; Android's Bluetooth LE scanning needs one of these
        // location permissions.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // A fresh uuid each run, next to the fixed token, user id and home id the screens read
        // from SPutils.
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        SPutils.putInt("homeid2", 1);
        seed = StandIns.keepStore();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        // Both the fragment's static device list and the first grid page must exist, since home()
        // and cards() read them later.
        StandIns.waitFor(() -> HomePageFragment.myHomeDevices != null && StandIns.homeGrid(home(), 0) != null);
        // Empties the queue of started intents, so openFlow's getNextStartedActivity returns the
        // step's start rather than one made by MainActivity.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() throws Exception {
        // Destroys main first, then the add screen, then the flow, as they were added.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        StandIns.restoreStore(seed);
        // the lights nearby are unprovisioned again, none of them a node of the stored mesh
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMesh();
        // A provisioned light is removed both from the stored mesh and from MeshService, so the
        // next test sees the same set of nodes and unprovisioned lights.
        for (String mac : nearby) {
            NodeInfo node = mesh.getDeviceByMecAddress(mac);
            if (node != null) {
                mesh.removeDeviceByMeshAddress(node.meshAddress);
                MeshService.getInstance().removeDevice(node.meshAddress);
            }
        }
        // Persists the mesh after the removals.
        mesh.saveOrUpdate(app);
        // Clearing before the refill keeps addresses from doubling when a test left some in the
        // list.
        MeshService.getInstance().unprovisioned.clear();
        MeshService.getInstance().unprovisioned.addAll(nearby);
    }

    private HomePageFragment home() {
        // The home page fragment is whatever MainActivity holds in fl_main_container.
        return (HomePageFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    /** The device names on the home page's page of all devices. */
    @SuppressWarnings("unchecked")
    private List<String> cards() {
        List<String> names = new ArrayList<>();
        RecyclerView grid = StandIns.homeGrid(home(), 0);
        // With no grid yet the loop doesn't run and the list comes back empty instead of throwing.
        for (int i = 0; grid != null && i < grid.getAdapter().getItemCount(); i++) {
            names.add(((CommonRecyclerViewAdapter<DeviceDateBean>) grid.getAdapter()).getItem(i).getDevName());
        }
        return names;
    }

    /** The add flow of the mesh light step, opened from the home page's add screen, past its guide. */
    private ActivityController<AddMeshDeviceActivity> openFlow() throws Exception {
        // The add screen is built directly rather than opened from the home page.
        ActivityController<AddNewDeviceActivity> add = Robolectric.buildActivity(AddNewDeviceActivity.class).setup();
        started.add(add);
        ListView classes = add.get().findViewById(R.id.lv_class);
        // The class list is filled from the server, so it is read only once it has rows.
        StandIns.waitFor(() -> classes.getAdapter().getCount() > 0);
        // Clicks every row named "蓝牙设备"; with no such row nothing is clicked and the step check
        // below fails.
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            if ("蓝牙设备".equals(((DeviceClassStep.DataBean) classes.getAdapter().getItem(i)).getName())) {
                classes.performItemClick(null, i, i);
            }
        }
        // The first GridView inside lt_steps, found by StandIns.find's predicate.
        GridView steps = StandIns.find(add.get().findViewById(R.id.lt_steps), v -> v instanceof GridView);
        assertEquals("蓝牙筒灯", ((StepBean) steps.getAdapter().getItem(0)).getName());
        steps.performItemClick(null, 0, 0);
        // The intent the step click started carries the extras, so the flow is built from it
        // rather than from a new intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("ble", intent.getStringExtra("pair"));
        ActivityController<AddMeshDeviceActivity> flow = Robolectric.buildActivity(AddMeshDeviceActivity.class, intent).setup();
        started.add(flow);
        assertEquals("蓝牙筒灯", text(flow, R.id.title_middle));
        assertEquals("筒灯通电后连续开关三次，指示灯闪烁即进入配网状态", text(flow, R.id.tv_content));
        // tv_next leaves the guide; idling the main looper lets the flow show its scan before the
        // caller reads it.
        flow.get().findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return flow;
    }

    private static String text(ActivityController<?> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** The list of devices found, once it shows this many. */
    private static ListView found(ActivityController<?> flow, int count) throws Exception {
        // Waits both for the list view to exist, which it does only after the guide, and for
        // exactly `count` rows; a list with more rows keeps it waiting.
        StandIns.waitFor(() -> flow.get().findViewById(R.id.lv_listview) != null
                && ((ListView) flow.get().findViewById(R.id.lv_listview)).getAdapter().getCount() == count);
        return flow.get().findViewById(R.id.lv_listview);
    }

    @Test
    public void aLightFoundNearbyIsProvisionedRegisteredAndAnswersOnTheHomePage() throws Exception {
        ActivityController<AddMeshDeviceActivity> flow = openFlow();
        ListView list = found(flow, nearby.size());
        // Clicking the first found device provisions it; the flow then finishes and starts
        // MainActivity.
        String mac = ((AdvertisingDevice) list.getAdapter().getItem(0)).device.getAddress();
        list.performItemClick(null, 0, 0);
        StandIns.waitFor(flow.get()::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The server record is keyed by the MAC without colons, e.g. "AA:BB:CC:DD:EE:FF" gives
        // "AABBCCDDEEFF".
        JsonObject device = StandIns.stored(mac.replace(":", ""));
        assertEquals("DP1B", device.get("category").getAsString());
        assertEquals(11, device.get("roomId").getAsInt());
        MeshInfo mesh = TelinkMeshApplication.getInstance().getMesh();
        NodeInfo node = mesh.getDeviceByMecAddress(mac);
        // devParams is itself a JSON string, so the mesh address is matched as text.
        assertTrue(device.get("devParams").getAsString().contains("\"meshid\":\"" + node.meshAddress + "\""));
        // Every other node's range, meshAddress plus elementCnt, must end at or below the new
        // address: a node at 2 with 3 elements ends at 5, so the new node sits at 5 or above.
        for (NodeInfo other : mesh.nodes) {
            assertTrue(other == node || other.meshAddress + other.elementCnt <= node.meshAddress);
        }
        // Pausing and resuming MainActivity makes the home page load its devices again.
        main.pause().resume();
        StandIns.waitFor(() -> cards().contains("蓝牙筒灯"));
        MeshCommand.getInstance().setOnOff(node.meshAddress, 1, false, 0);
        // The node is looked up again on each poll and its on-off state must read 1.
        StandIns.waitFor(() -> TelinkMeshApplication.getInstance().getMesh().getDeviceByMecAddress(mac).getOnOff() == 1);
    }

    @Test
    public void withBluetoothOffTheFlowAsksToTurnItOnThenScans() throws Exception {
        shadowOf(bluetooth).setEnabled(false);
        ActivityController<AddMeshDeviceActivity> flow = openFlow();
        // Opening the flow with Bluetooth off has already started the enable request.
        assertTrue(enableRequested());
        assertEquals("添加蓝牙设备需要打开手机蓝牙", text(flow, R.id.tv_content));
        flow.get().findViewById(R.id.tv_next).performClick();
        assertTrue(enableRequested());
        shadowOf(bluetooth).setEnabled(true);
        // After Bluetooth is on, a pause and resume is what brings the flow to its scan.
        flow.pause().resume();
        found(flow, nearby.size());
    }

    /** Whether a request to turn Bluetooth on was started since the last call. */
    private boolean enableRequested() {
        boolean requested = false;
        // Drains every queued start, so each call sees only what was started since the previous
        // one.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            requested |= BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction());
        }
        return requested;
    }

    @Test
    public void aScanThatFindsNothingOffersToSearchAgain() throws Exception {
        // With nothing unprovisioned the scan lists no device.
        MeshService.getInstance().unprovisioned.clear();
        ActivityController<AddMeshDeviceActivity> flow = openFlow();
        // Advances the main looper's clock 10 s, which the flow needs before it shows the empty
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("附近没有待添加的设备，请确认设备已通电并处于配网状态", text(flow, R.id.tv_state));
        // The list is refilled before retrying, so the second scan finds the lights.
        MeshService.getInstance().unprovisioned.addAll(nearby);
        flow.get().findViewById(R.id.tv_retry).performClick();
        found(flow, nearby.size());
        assertEquals(View.GONE, flow.get().findViewById(R.id.tv_retry).getVisibility());
        // back from the scan leaves the flow
        flow.get().onBackPressed();
        assertTrue(flow.get().isFinishing());
    }

    @Test
    public void aFailedProvisioningAddsNothing() throws Exception {
        ActivityController<AddMeshDeviceActivity> flow = openFlow();
        ListView list = found(flow, nearby.size());
        String mac = ((AdvertisingDevice) list.getAdapter().getItem(0)).device.getAddress();
        // The light is listed, but removing it from MeshService's list makes provisioning it fail
        // with "device not found".
        MeshService.getInstance().unprovisioned.remove(mac);
        list.performItemClick(null, 0, 0);
        StandIns.waitFor(() -> "添加失败：device not found".equals(ShadowToast.getTextOfLatestToast()));
        // A failure leaves no server record and keeps the flow open for another try.
        assertNull(StandIns.stored(mac.replace(":", "")));
        assertTrue(!flow.get().isFinishing());
    }
}
