/*
 * Exercises home 1's socket that is also a gateway. start() saves a copy of the server store,
 * starts the main screen with home 1's mesh through StandIns.startMeshHome, and copies the home
 * page's device list. next() and deleteFromSettings() build the screens the app started from their
 * recorded intents and add their controllers to started. tearDown destroys those controllers in
 * reverse order, restores the store and sets the mesh home up again from the copied devices. Tests
 * reach the socket from its home-page card, from the device-management grid, or from its settings.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DirDevBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.MeshDeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceManageActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayMeshActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MeshDeviceActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mesh socket that is also a gateway (GBGS3) of home 1: its socket screen from the home page, its
 * gateway screen with the mesh node linked to it, and its deletion from its settings, on the stand-in mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshGatewayTest extends DeclaredScreens {
    private static final String GATEWAY = "A4C138043101";
    /**
     * CHILD is the node the store links to GATEWAY; the deletion tests read its gatewayNo and
     * gatewayCategory.
     */
    private static final String CHILD = "A4C138043201";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in start order: index 0 is always the main screen from start(), which openFromHome
     * casts.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private JsonObject seed;
    private List<DeviceDateBean> devices;

    /** The main screen with home 1 and its mesh up; the store and the home's devices kept to put back. */
    private void start(boolean bluetooth) throws Exception {
        // Taken before the mesh home starts, so tearDown can put back the store as it was before
        // this test's changes.
        seed = StandIns.keepStore();
        started.add(StandIns.startMeshHome(bluetooth, GATEWAY));
        // A copy, since the deletion tests change the home's devices; tearDown rebuilds the mesh
        // home from it.
        devices = new ArrayList<>(HomePageFragment.myHomeDevices.getData());
    }

    @After
    public void tearDown() throws Exception {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        StandIns.restoreStore(seed);
        // Null when the test failed before start() copied the devices; the mesh home is then not
        // rebuilt.
        if (devices != null) {
            TelinkMeshApplication.getInstance().setupHome(app, devices);
        }
    }

    /** The next started screen of this type, built (other screens started meanwhile are passed over). */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            // A missing screen fails with its type name instead of a NullPointerException on the
            // next line.
            assertTrue(type.getName() + " not started", intent != null);
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private MeshDeviceActivity openFromHome() throws Exception {
        // Drains the starts queued during startup, so next() only sees what the card click starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own requests
        }
        StandIns.homeCard(StandIns.homeGrid((MainActivity) started.get(0).get()), "客厅插座网关").performClick();
        // Peeking does not remove the intent, which next() still has to find.
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(MeshDeviceActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gatewaySocketOpensFromTheHomePageWithItsReadingsAndSwitchesOff() throws Exception {
        start(true);
        // The node is switched on first and this waits for on-off 1, so the screen opens in the on
        // state and the later switch-off is a visible change.
        MeshCommand.getInstance().setOnOff(431, 1, false, 0);
        StandIns.idleUntil(() -> StandIns.node(GATEWAY).getOnOff() == 1);
        MeshDeviceActivity socket = openFromHome();
        // The voltage text appears only once the socket's readings reach the screen; this waits
        // for it before checking the other labels.
        StandIns.idleUntil(() -> "电压 220.0V".equals(text(socket, R.id.mesh_device_v)));
        assertEquals("已开启", text(socket, R.id.tv_switch_state));
        assertEquals("蓝牙连接", text(socket, R.id.tv_online));
        socket.findViewById(R.id.mesh_device_switch).performClick();
        // The switch-off is confirmed by the dialog button with that text.
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        StandIns.idleUntil(() -> StandIns.node(GATEWAY).getOnOff() == 0);
        assertEquals("已关闭", text(socket, R.id.tv_switch_state));
    }

    @Test
    public void gatewayScreenShowsTheMeshNodeLinkedToIt() throws Exception {
        start(false);
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        GridView cells = manage.findViewById(R.id.gv_gridview);
        // The grid lists home 1's gateways; the test waits until all 7 from the seeded store are
        // in it.
        StandIns.idleUntil(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 7);
        for (int at = 0; at < cells.getAdapter().getCount(); at++) {
            if (GATEWAY.equals(((GatewaysOfHome.DataBean) cells.getAdapter().getItem(at)).getDevNo())) {
                // The item's position is also passed as its id; no item view is needed for the
                // click.
                cells.performItemClick(null, at, at);
            }
        }
        GatewayMeshActivity gateway = next(GatewayMeshActivity.class);
        StandIns.idleUntil(() -> "客厅插座网关".equals(text(gateway, R.id.title_middle)) && !text(gateway, R.id.tv_count).isEmpty());
        assertEquals("在线", text(gateway, R.id.tv_state));
        // One device linked to the gateway and none still to add.
        assertEquals("设备:1  未添加:0", text(gateway, R.id.tv_count));
        RecyclerView rows = gateway.findViewById(R.id.home_recycleview);
        StandIns.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        GridView added = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_view1);
        // The first row's grid shows the linked node by its device number.
        assertEquals(CHILD, ((DirDevBean.DataBean) added.getAdapter().getItem(0)).getDevNo());
    }

    /** Opens its settings from its screen's title icon and, once they show the gateway it is (the row a delete removes), deletes it. */
    private void deleteFromSettings() throws Exception {
        MeshDeviceActivity socket = openFromHome();
        socket.findViewById(R.id.title_image_right).performClick();
        Intent intent;
        do {
            // The title icon starts screens for result; the loop passes over any other such start
            // until the settings screen's intent.
            intent = shadowOf(socket).getNextStartedActivityForResult().intent;
        } while (!MeshDeviceSettingActivity.class.getName().equals(intent.getComponent().getClassName()));
        ActivityController<MeshDeviceSettingActivity> controller = Robolectric.buildActivity(MeshDeviceSettingActivity.class, intent).setup();
        started.add(controller);
        MeshDeviceSettingActivity settings = controller.get();
        StandIns.idleUntil(() -> "客厅插座网关".equals(text(settings, R.id.tv_gateway_name)));
        settings.findViewById(R.id.meshSettingDelete).performClick();
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void gatewayDeletedFromItsSettingsUnbindsItsNodesAndLeavesTheMesh() throws Exception {
        start(true);
        deleteFromSettings();
        // The node leaving the mesh is awaited first; then the store must have dropped the
        // gateway, emptied the child's gateway fields and removed its device number from every
        // entry under "gateways".
        StandIns.idleUntil(() -> StandIns.node(GATEWAY) == null);
        assertNull(StandIns.stored(GATEWAY));
        assertEquals("", StandIns.stored(CHILD).get("gatewayNo").getAsString());
        assertEquals("", StandIns.stored(CHILD).get("gatewayCategory").getAsString());
        synchronized (StandIns.server().store()) {
            assertEquals(-1, StandIns.server().store().getAsJsonArray("gateways").toString().indexOf(GATEWAY));
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the loading dialog shown during deletion; it must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // After the deletion the main screen must be started again.
        next(MainActivity.class);
    }

    @Test
    public void aRefusedUnbindKeepsTheGatewayAndClosesTheLoadingDialog() throws Exception {
        start(true);
        // With the child's gatewayNo already empty, the server refuses the unbind with "设备不存在".
        // The gateway then keeps category GBGS3 and stays in the mesh.
        StandIns.stored(CHILD).addProperty("gatewayNo", ""); // unlinked meanwhile
        deleteFromSettings();
        StandIns.idleUntil(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("GBGS3", StandIns.stored(GATEWAY).get("gatewayCategory").getAsString());
        assertTrue(StandIns.node(GATEWAY) != null);
    }
}
