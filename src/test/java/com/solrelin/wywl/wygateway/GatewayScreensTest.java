/*
 * Drives the gateway screens of the home tab through Robolectric and checks both their views and
 * the JSON store of the server that StandIns runs. Every test logs in as user 10001 with home 1,
 * owned by that user, and snapshots the store first. Screens are opened through start, which
 * records each controller so tearDown can destroy it. Server replies arrive asynchronously, so
 * assertions poll with StandIns.waitFor. The device and row helpers at the end read store entries
 * under the store's lock, and the grid helper reaches the GridView nested inside a RecyclerView
 * row.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.bean.CircuitData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DirDevBean;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.bean.ParentItemXYQBean;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceManageActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayControlerActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayDetailActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewaySettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayTuyaActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ItemGatewayDeviceFragment;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.view.pulltorefresh.PulltoRefreshview;
import com.tuya.smart.android.panel.PanelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gateway screens of the home tab against the stand-in, in the home the home page would pick.
 * The store is put back after each test, since the stand-in lives for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayScreensTest extends DeclaredScreens {
    /**
     * Gives shadowOf access to the application's queue of started intents, which nextStarted
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller built by start, plus the settings controller added by hand, so
     * tearDown can take each one down; the PanelActivity built directly is not in this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Snapshot of the store from keepStore, restored in tearDown and also midway through
     * gatewayDetailGroupsFoundDevicesOpensAndUnbindsThem.
     */
    private JsonObject seed;

    @Before
    public void setUp() throws Exception {
        // The user id 10001 matches OWNERID below, which makes this user the owner of home 1; the
        // owner test changes OWNERID to 10002 to get the non-owner case.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // These are static fields, so values set by one test would carry into the next; resetting
        // them here undoes the 99 and 10002 that some tests set.
        HomePageFragment.HOOMID = 1;
        HomePageFragment.OWNERID = 10001;
        // Taken after the login values are set and before any screen starts, so every test begins
        // from the same store.
        seed = StandIns.keepStore();
    }

    @After
    public void tearDown() throws Exception {
        // Each screen is paused, stopped and destroyed in lifecycle order before finishAll clears
        // whatever activities remain.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        StandIns.restoreStore(seed);
    }

    /**
     * Extras come in key, value pairs: start(X, "category", "G1", "devno", "GW0001") puts
     * category=G1 and devno=GW0001, while an odd count throws at extras[i + 1]; setup() takes the
     * activity through create, start and resume.
     */
    private <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest intent, so consecutive calls walk the queue in order and return null once it
     * is empty.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deviceManageCountsGatewaysAndRoutesByType() throws Exception {
        DeviceManageActivity screen = start(DeviceManageActivity.class);
        GridView grid = screen.findViewById(R.id.gv_gridview);
        // Seven is the number of gateways the store holds for home 1; until the load finishes the
        // adapter count is lower.
        StandIns.waitFor(() -> grid.getAdapter().getCount() == 7);
        // The counters must add up: 6 online plus 1 offline gives the total of 7.
        assertEquals("全部:7", text(screen, R.id.tv_alldevice));
        assertEquals("在线:6", text(screen, R.id.tv_onlinedevice));
        assertEquals("离线:1", text(screen, R.id.tv_unlinedevice));
        // Passing a null convertView makes the adapter inflate a fresh cell for position 0, which
        // can be checked without any layout pass.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("G1-1.2.0", ((TextView) first.findViewById(R.id.tv_gateway)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_update).getVisibility());

        // Fires the grid's item listener with position 6; that gateway, GW0054, opens
        // GatewayActivity, while position 4 has category TU_wg2 and opens GatewayTuyaActivity.
        grid.performItemClick(null, 6, 6);
        Intent opened = nextStarted();
        assertEquals(GatewayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("GW0054", opened.getStringExtra("devno"));
        grid.performItemClick(null, 4, 4);
        opened = nextStarted();
        assertEquals(GatewayTuyaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("TU_wg2", opened.getStringExtra("category"));
    }

    @Test
    public void deviceManageOpensATuyaDevicesPanelWhoseMenuOpensItsSettings() throws Exception {
        // Cleared so that the wait below only passes once MainActivity has loaded the list in this
        // test, not when a value is left over in the static field from an earlier one.
        HomePageFragment.tuyaHomeListBeans = null;
        MainActivity main = start(MainActivity.class);
        StandIns.waitFor(() -> HomePageFragment.tuyaHomeListBeans != null);
        // Switches to the mine tab; idling the main looper runs the pending transaction so
        // tv_devicemanage exists before it is clicked.
        main.findViewById(R.id.rb_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_devicemanage).performClick();
        Intent opened = nextStarted();
        // Skips unrelated intents until the DeviceManageActivity one; if that intent never comes,
        // nextStarted returns null and the loop throws NullPointerException.
        while (!DeviceManageActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = nextStarted(); // the main screen's own permission request
        }
        // The popped intent only proves the route; the screen itself is built fresh through start
        // so its controller is tracked.
        DeviceManageActivity screen = start(DeviceManageActivity.class);
        GridView grid = screen.findViewById(R.id.gv_gridview);
        StandIns.waitFor(() -> grid.getAdapter().getCount() == 7);
        // Position 5 is the device whose click starts PanelActivity, which is built from that
        // intent.
        grid.performItemClick(null, 5, 5);
        Activity panel = Robolectric.buildActivity(PanelActivity.class, nextStarted()).setup().get();
        assertTrue(StandIns.clickText(panel.getWindow().getDecorView(), "更多"));
        opened = nextStarted();
        assertEquals(DeviceSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The settings screen receives the device as JSON under "data", so a substring match on
        // its devNo is enough.
        assertTrue(opened.getStringExtra("data").contains("\"devNo\":\"tuyaplug0a1\""));
    }

    @Test
    public void deviceManageRetryAfterAFailedLoadFetchesGateways() throws Exception {
        // No home with id 99 exists in the store, so the gateway load fails and the error view
        // appears.
        HomePageFragment.HOOMID = 99;
        DeviceManageActivity screen = start(DeviceManageActivity.class);
        View content = screen.findViewById(R.id.rt_container);
        // Index 3 of the content's parent is the error view and index 2 is the empty view, so both
        // tests depend on that child order in the layout.
        View error = ((ViewGroup) content.getParent()).getChildAt(3);
        StandIns.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // Set back before the click so that the retry asks for home 1 and gets all seven gateways.
        HomePageFragment.HOOMID = 1;
        error.performClick();
        StandIns.waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("全部:7", text(screen, R.id.tv_alldevice));
    }

    @Test
    public void deviceManageShowsNoGatewaysToOthersThanTheOwner() {
        HomePageFragment.OWNERID = 10002;
        DeviceManageActivity screen = start(DeviceManageActivity.class);
        // Asserted without waiting, because for a non-owner the screen hides the gateway list
        // during setup without making a request.
        assertEquals(View.GONE, screen.findViewById(R.id.lt_container).getVisibility());
        View empty = ((ViewGroup) screen.findViewById(R.id.rt_container).getParent()).getChildAt(2);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void gatewayDetailGroupsFoundDevicesOpensAndUnbindsThem() throws Exception {
        GatewayDetailActivity screen = start(GatewayDetailActivity.class, "category", "G1", "devno", "GW0001");
        ExpandableListView list = screen.findViewById(R.id.listView);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Both conditions are needed: the title comes from the gateway's details while the groups
        // come from its device list, and the two can arrive in either order.
        StandIns.waitFor(() -> "客厅网关".equals(text(screen, R.id.title_middle)) && groups.getGroupCount() == 2);
        assertEquals("G1", text(screen, R.id.tv_name));
        // Group order is not fixed, so pads is the index of the panel group and 1 - pads is the
        // other; if group 0 has the panel tag then pads = 0 and the six devices are in group 1.
        int pads = "面板协议器".equals(((ParentItemXYQBean) groups.getGroup(0)).getDevTag()) ? 0 : 1;
        assertEquals(1, groups.getChildrenCount(pads));
        assertEquals(6, groups.getChildrenCount(1 - pads));

        // Expanding the group gives its children flat positions; getFlatListPosition turns the
        // packed child position into the row index that performItemClick needs.
        list.expandGroup(1 - pads);
        DeviceDateBean first = (DeviceDateBean) groups.getChild(1 - pads, 0);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1 - pads, 0)), 0);
        assertEquals(first.getDevNo(), nextStarted().getStringExtra("devno"));

        ((ViewGroup) groups.getChildView(pads, 0, true, null, list)).getChildAt(2).performClick();
        // The dialog was opened by the third child of the panel's row; confirming it makes the
        // server delete PAD0F6, after which the panel group is empty.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandIns.waitFor(() -> device("PAD0F6") == null);
        assertEquals(0, groups.getChildrenCount(pads));

        // a gateway whose details failed to load still takes the name its settings give back
        synchronized (StandIns.server().store()) {
            // With the GW0001 row gone, the detail request fails with the toast checked below,
            // which leaves the title without a name.
            StandIns.server().store().getAsJsonArray("gateways").remove(row("gateways", "GW0001"));
        }
        GatewayDetailActivity unloaded = start(GatewayDetailActivity.class, "category", "G1", "devno", "GW0001");
        StandIns.waitFor(() -> "网关不存在或无权访问".equals(ShadowToast.getTextOfLatestToast()));
        // The store is restored before the settings screen opens so that it can load the gateway's
        // name.
        StandIns.restoreStore(seed);
        unloaded.findViewById(R.id.title_right).performClick();
        // Settings are opened for a result, so the intent is taken from the activity's shadow
        // rather than from the application's queue.
        Intent opened = shadowOf(unloaded).getNextStartedActivityForResult().intent;
        ActivityController<GatewaySettingActivity> settings = Robolectric.buildActivity(GatewaySettingActivity.class, opened).setup();
        // Built by hand rather than through start, so it is added here for tearDown to destroy.
        started.add(settings);
        StandIns.waitFor(() -> "客厅网关".equals(text(settings.get(), R.id.tv_name)));
        settings.get().findViewById(R.id.lt_name).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) StandIns.find(dialog, v -> v instanceof EditText)).setText("书房网关");
        clickText(dialog, "确定");
        StandIns.waitFor(() -> "书房网关".equals(text(settings.get(), R.id.tv_name)));
        // Hands the settings screen's result to the unloaded detail screen as a RESULT_OK reply,
        // and the renamed gateway's title should follow.
        shadowOf(unloaded).receiveResult(opened, Activity.RESULT_OK, shadowOf(settings.get()).getResultIntent());
        assertEquals("书房网关", text(unloaded, R.id.title_middle));
    }

    @Test
    public void gatewayScreenShowsTheGatewayAndOpensItsControllers() throws Exception {
        GatewayActivity screen = start(GatewayActivity.class, "category", "G54", "devno", "GW0054");
        ViewGroup controllers = screen.findViewById(R.id.lt_controllers);
        // Waits for all three: the single controller row, the title and the count line, each of
        // which can arrive separately.
        StandIns.waitFor(() -> controllers.getChildCount() == 1 && "配电网关".equals(text(screen, R.id.title_middle))
                && !text(screen, R.id.tv_count).isEmpty());
        assertEquals("离线", text(screen, R.id.tv_state));
        // The count line reports 3 devices and 2 not added for GW0054, which is offline in the
        // store.
        assertEquals("设备:3  未添加:2", text(screen, R.id.tv_count));
        controllers.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(GatewayControlerActivity.class.getName(), opened.getComponent().getClassName());
        // The controller row passes its gateway as gdevno together with its chip id C01.
        assertEquals("GW0054", opened.getStringExtra("gdevno"));
        assertEquals("C01", opened.getStringExtra("chipId"));
    }

    @Test
    public void gatewayDevicesFillTheGridsOpenAllAndOpenADevice() throws Exception {
        GatewayActivity screen = start(GatewayActivity.class, "category", "G54", "devno", "GW0054");
        RecyclerView rows = screen.findViewById(R.id.home_recycleview);
        StandIns.waitFor(() -> !text(screen, R.id.tv_count).isEmpty());
        // Row 0 of the RecyclerView holds the grid of added devices and row 2 the grid of devices
        // not yet added.
        GridView added = grid(rows, 0);
        GridView unadded = grid(rows, 2);
        assertEquals(1, added.getAdapter().getCount());
        assertEquals(2, unadded.getAdapter().getCount());

        screen.findViewById(R.id.tv_allopen).performClick();
        // Confirming the open-all dialog should turn on QF1A01, the one added device, on the
        // server.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandIns.waitFor(() -> device("QF1A01").getAsJsonObject("states").get("state").getAsInt() == 1);

        added.getAdapter().getView(0, null, added).findViewById(R.id.constraint_content).performClick();
        // The click may start the next screen asynchronously, so peek polls without consuming the
        // intent and nextStarted then pops it.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("QF1A01", nextStarted().getStringExtra("devno"));
    }

    @Test
    public void toggledDeviceNotYetAddedChangesItsStateAndItsCellShowsIt() throws Exception {
        // A fresh uuid gives this test its own client topic app_10001_<uuid>, which the wait below
        // looks for on the server.
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        // Gives the service the gateway list, parsed from a literal that holds only GW0054, before
        // the service is created.
        MQTTService.subscribe(JsonUtils.parseJsonToBean("{\"data\":[{\"category\":\"G54\",\"devNo\":\"GW0054\"}]}", GatewaysOfHome.class));
        // Only created, not started; destroying it in finally ends the MQTT connection even when
        // an assertion fails.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            GatewayActivity screen = start(GatewayActivity.class, "category", "G54", "devno", "GW0054");
            RecyclerView rows = screen.findViewById(R.id.home_recycleview);
            StandIns.waitFor(() -> !text(screen, R.id.tv_count).isEmpty());
            GridView unadded = grid(rows, 2);
            // The two cells come in no fixed order, so light is the position of ZIL0B2: 0 if it is
            // first, otherwise 1.
            int light = "ZIL0B2".equals(((DirDevBean.DataBean) unadded.getAdapter().getItem(0)).getDevNo()) ? 0 : 1;
            unadded.getAdapter().getView(light, null, unadded).findViewById(R.id.iv_image).performClick();
            // The server first flips the state stored in subDevices, and the cell only updates
            // after that.
            StandIns.waitFor(() -> row("subDevices", "ZIL0B2").getAsJsonObject("states").get("state").getAsInt() == 1);
            // A new cell is built from the adapter on every poll, so this passes once the
            // adapter's data, not a stale view, shows switch_open.
            StandIns.waitFor(() -> shadowOf(((ImageView) unadded.getAdapter().getView(light, null, unadded).findViewById(R.id.iv_image))
                    .getDrawable()).getCreatedFromResId() == R.mipmap.switch_open);
        } finally {
            mqtt.destroy();
        }
    }

    @Test
    public void addingAGatewayDeviceNamesItAndPutsItInTheChosenRoom() throws Exception {
        GatewayActivity screen = start(GatewayActivity.class, "category", "G54", "devno", "GW0054");
        RecyclerView rows = screen.findViewById(R.id.home_recycleview);
        StandIns.waitFor(() -> !text(screen, R.id.tv_count).isEmpty());
        // the add popup offers the rooms the device page loads beside its devices
        StandIns.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(page ->
                page instanceof ItemGatewayDeviceFragment && ReflectionHelpers.getField(page, "myRooms") != null));
        GridView unadded = grid(rows, 2);
        int light = "ZIL0B2".equals(((DirDevBean.DataBean) unadded.getAdapter().getItem(0)).getDevNo()) ? 0 : 1;
        unadded.getAdapter().getView(light, null, unadded).findViewById(R.id.iv_add).performClick();

        // The iv_add click opens a popup window, and its content view holds the device list and
        // the confirm button.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView devices = popup.findViewById(R.id.recyclerview);
        // The holder for item 0 is created and bound by hand, which gives a row whose views can be
        // clicked without a layout pass.
        RecyclerView.ViewHolder holder = devices.getAdapter().createViewHolder(devices, 0);
        devices.getAdapter().bindViewHolder(holder, 0);
        // Editor, new name, then ok renames the row; the room grid's position 1 is the room with
        // id 12 that is checked below.
        holder.itemView.findViewById(R.id.iv_editor).performClick();
        ((EditText) holder.itemView.findViewById(R.id.et_title)).setText("书房灯");
        holder.itemView.findViewById(R.id.iv_ok).performClick();
        ((GridView) holder.itemView.findViewById(R.id.grid_view)).performItemClick(null, 1, 1);
        popup.findViewById(R.id.tv_confirm).performClick();

        StandIns.waitFor(() -> device("ZIL0B2") != null);
        assertEquals("书房灯", device("ZIL0B2").get("devName").getAsString());
        assertEquals(12, device("ZIL0B2").get("roomId").getAsInt());
        // The added grid grows from 1 to 2 once the screen reloads after the server adds ZIL0B2.
        StandIns.waitFor(() -> grid(rows, 0).getAdapter().getCount() == 2);
    }

    @Test
    public void controllerCircuitsFillTheGridsSwitchAndAdd() throws Exception {
        GatewayControlerActivity screen = start(GatewayControlerActivity.class, "controlName", "配电箱控制器",
                "gcategory", "G54", "gdevno", "GW0054", "category", "MCB", "chipId", "C01");
        assertEquals("配电箱控制器", text(screen, R.id.title_middle));
        RecyclerView rows = screen.findViewById(R.id.home_recycleview);
        // Both circuits of chip C01 start out not added, so row 2 shows 2 and row 0 shows none.
        StandIns.waitFor(() -> grid(rows, 2).getAdapter().getCount() == 2);
        assertEquals(0, grid(rows, 0).getAdapter().getCount());

        screen.findViewById(R.id.tv_allopen).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Open-all acts on circuits that are not added yet as well, since MCB0C1-1 is read from
        // subDevices.
        StandIns.waitFor(() -> row("subDevices", "MCB0C1-1").getAsJsonObject("states").get("state").getAsInt() == 1);

        screen.findViewById(R.id.tv_alladd).performClick();
        // Confirming add-all puts both circuits into devices, and MCB0C1-2 lands in room 11, the
        // room HomePageTest sees as DefaultRoomid of home 1.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        StandIns.waitFor(() -> device("MCB0C1-1") != null && device("MCB0C1-2") != null);
        assertEquals(11, device("MCB0C1-2").get("roomId").getAsInt());
        StandIns.waitFor(() -> grid(rows, 0).getAdapter().getCount() == 2);

        GridView added = grid(rows, 0);
        // Whichever circuit the grid shows first; its devNo is kept so the wait below can read its
        // stored state.
        String circuit = ((CircuitData.DataBean.SubsBean) added.getAdapter().getItem(0)).getDevNo();
        PulltoRefreshview refresh = screen.findViewById(R.id.swiprefresh);
        // The indicator is forced on before the click so that the wait can see the switch reply
        // turn it off.
        refresh.setRefreshing(true);
        added.getAdapter().getView(0, null, added).findViewById(R.id.iv_image).performClick();
        // the reply stops the indicator (hideLoading), so none comes after the screen is gone
        StandIns.waitFor(() -> !refresh.isRefreshing() && device(circuit).getAsJsonObject("states").get("state").getAsInt() == 0);
    }

    @Test
    public void gatewaySettingRenamesThenDeletesTheGateway() throws Exception {
        GatewaySettingActivity screen = start(GatewaySettingActivity.class, "category", "TU_wg2", "devno", "tuya6c1e0a");
        // The name comes from the server, so the dialog is only opened once it has loaded.
        StandIns.waitFor(() -> "涂鸦网关".equals(text(screen, R.id.tv_name)));
        screen.findViewById(R.id.lt_name).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) StandIns.find(dialog, v -> v instanceof EditText)).setText("阳台网关");
        clickText(dialog, "确定");
        StandIns.waitFor(() -> "阳台网关".equals(text(screen, R.id.tv_name)));
        assertEquals("阳台网关", device("tuya6c1e0a").get("devName").getAsString());
        // The result intent carries the new name under "name", which GatewayDetailActivity reads
        // as shown in the detail test.
        assertEquals("阳台网关", shadowOf(screen).getResultIntent().getStringExtra("name"));

        screen.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the delete finishes the screen once the server has removed the gateway, with
        // delete=true in its result.
        StandIns.waitFor(screen::isFinishing);
        assertEquals(null, device("tuya6c1e0a"));
        assertEquals(true, shadowOf(screen).getResultIntent().getBooleanExtra("delete", false));
    }

    private static GridView grid(RecyclerView rows, int position) throws Exception {
        // Throws if row position never gets a view holder within the wait; grid_view1 is the grid
        // inside these rows, unlike grid_view in the popup rows.
        StandIns.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_view1);
    }

    /** Clicks the view under root showing exactly this text. */
    private static void clickText(View root, String label) {
        StandIns.find(root, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())).performClick();
    }

    private static JsonObject device(String devNo) throws Exception {
        // Looks in the table of devices that have been added; devices not yet added live in
        // subDevices, which row reads directly.
        return row("devices", devNo);
    }

    /**
     * Scans the table linearly under the store's lock and returns the live element, so a later
     * read of it sees later server changes; returns null when no row matches and throws if the
     * table is missing or a row has no devNo.
     */
    private static JsonObject row(String table, String devNo) throws Exception {
        JsonObject store = StandIns.server().store();
        synchronized (store) {
            for (JsonElement row : store.getAsJsonArray(table)) {
                if (devNo.equals(row.getAsJsonObject().get("devNo").getAsString())) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
