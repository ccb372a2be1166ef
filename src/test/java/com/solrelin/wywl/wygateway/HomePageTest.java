/*
 * Exercises the home page fragment inside MainActivity: room tabs, device cards, home switching,
 * routing by category, EventBus updates, custom sort and switch toggles that round-trip through
 * the server over MQTT. setUp logs in with a fresh uuid, starts MainActivity, takes the fragment
 * from fl_main_container, waits for its tabs and drains the intents already started. The helpers
 * select a tab and read its grid through StandIns, while shown and stored compare a card's state
 * with the state in the server's store.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.google.gson.JsonElement;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.bean.DeleteDeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.module.pagehome.AddNewDeviceActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceCustomSortActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayTuyaActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchSmartLightActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private HomePageFragment home;

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Looked up after setup(), since the fragment is only attached once the activity has been
        // created.
        home = (HomePageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        StandIns.waitFor(() -> tabs().getTabCount() > 0);
        // The empty loop pops every queued intent, so later checks only see intents started by the
        // test itself.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    private TabLayout tabs() {
        return home.getView().findViewById(R.id.tl_rooms);
    }

    /** The device names of the page at this tab, once it is selected. */
    @SuppressWarnings("unchecked")
    private List<String> cards(int tab) throws Exception {
        // Selecting the tab comes first because a tab's grid only exists once its page has been
        // created.
        tabs().getTabAt(tab).select();
        StandIns.waitFor(() -> grid(tab) != null);
        List<String> names = new ArrayList<>();
        CommonRecyclerViewAdapter<DeviceDateBean> adapter = (CommonRecyclerViewAdapter<DeviceDateBean>) grid(tab).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getDevName());
        }
        return names;
    }

    private RecyclerView grid(int position) {
        return StandIns.homeGrid(home, position);
    }

    /** The card of the device of this name on the page of all devices. */
    private View card(String name) throws Exception {
        // Calling cards(0) selects the all-devices tab, so that the card can be found in its grid.
        cards(0);
        return StandIns.homeCard(grid(0), name);
    }

    /**
     * Only peeks, leaving the intent in the queue; callers that need its extras then pop it with
     * getNextStartedActivity.
     */
    private String nextStarted() throws Exception {
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loadsCurrentHomeWithOnePagePerRoom() throws Exception {
        // Home 1, owned by user 10001, with default room 11, is what the server gives this user
        // before any switch.
        assertEquals(1, HomePageFragment.HOOMID);
        assertEquals(10001, HomePageFragment.OWNERID);
        assertEquals(11, HomePageFragment.DefaultRoomid);
        assertEquals("我的家", ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("全部", tabs().getTabAt(0).getText().toString());
        assertEquals("厨房", tabs().getTabAt(3).getText().toString());
        // The all tab shows every device in the static myHomeDevices, while the kitchen tab at
        // index 3 shows only that room's two devices.
        assertEquals(HomePageFragment.myHomeDevices.getData().size(), cards(0).size());
        assertTrue(cards(0).contains("客厅主灯"));
        TextView offline = card("厨房烟感").findViewById(R.id.tv_descripe);
        // The smoke detector is offline in the store, so its card shows R.string.outline.
        assertEquals(app.getString(R.string.outline), offline.getText().toString());
        List<String> kitchen = cards(3);
        assertEquals(2, kitchen.size());
        assertTrue(kitchen.contains("厨房烟感") && kitchen.contains("厨房燃气"));
    }

    @Test
    public void switchingHomeReloadsAndOwnersEmptyHomeOffersToAddDevice() throws Exception {
        // homeid2 chooses the home that the NewHome event reloads; it is set back to 1 at the end
        // of this test.
        SPutils.putInt("homeid2", 2);
        EventBus.getDefault().post(new NewHome());
        StandIns.waitFor(() -> HomePageFragment.HOOMID == 2 && tabs().getTabCount() == 2);
        assertEquals("父母家", ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, cards(0).size());
        ViewGroup frame = (ViewGroup) grid(0).getParent();
        // The empty view is the last child of the grid's parent; because this user owns home 2,
        // clicking it opens AddNewDeviceActivity.
        View empty = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertEquals(AddNewDeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SPutils.putInt("homeid2", 1);
    }

    private String title() {
        return ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the title and picks this home from the list, which marks the current one. */
    private void pickHome(String name, String current) throws Exception {
        // For every row, the marker line must be visible exactly when the row is the current home;
        // only the row named name is clicked.
        home.getView().findViewById(R.id.tv_title).performClick();
        ListView homes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_listview);
        for (int i = 0; i < homes.getAdapter().getCount(); i++) {
            View row = homes.getAdapter().getView(i, null, homes);
            String shown = ((TextView) row.findViewById(R.id.tv_gatewayname)).getText().toString();
            assertEquals(shown.equals(current), row.findViewById(R.id.tv_gateway_line).getVisibility() == View.VISIBLE);
            if (shown.equals(name)) {
                homes.performItemClick(row, i, i);
            }
        }
    }

    /** Whether a view with this text shows on the main screen. */
    private boolean shows(String text) {
        // Idling runs the UI work still queued, and isShown skips text on tabs that are hidden.
        shadowOf(Looper.getMainLooper()).idle();
        return StandIns.find(controller.get().getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    @Test
    public void titlePicksAnotherHomeForTheGridTheSmartTabAndTheSecurityDashboard() throws Exception {
        pickHome("父母家", "我的家");
        StandIns.waitFor(() -> HomePageFragment.HOOMID == 2 && tabs().getTabCount() == 2);
        assertEquals("父母家", title());
        assertEquals(0, cards(0).size());
        // After the switch, the smart and security tabs show their empty-state texts for home 2.
        controller.get().findViewById(R.id.rb_main_fenlei).performClick();
        StandIns.waitFor(() -> shows("暂无场景和联动"));
        controller.get().findViewById(R.id.rb_main_gwc).performClick();
        StandIns.waitFor(() -> shows("尚未评测"));
        controller.get().findViewById(R.id.rb_main_HomePage).performClick();
        pickHome("我的家", "父母家");
        // More than two tabs tells home 1 apart from home 2, which has only two.
        StandIns.waitFor(() -> HomePageFragment.HOOMID == 1 && title().equals("我的家") && tabs().getTabCount() > 2);
        assertTrue(cards(0).contains("客厅主灯"));
    }

    @Test
    public void openingDeviceAttachesItsAbilitiesAndRoutesByCategory() throws Exception {
        card("客厅主灯").performClick();
        assertEquals(SwitchSmartLightActivity.class.getName(), nextStarted());
        // Pops the intent that nextStarted only peeked, so its extras can be read.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("ZIL00A1", intent.getStringExtra("devno"));
        assertEquals("ZIL", intent.getStringExtra("category"));
        // The device's abilities are attached to the JSON in "data", so the light's dimmer ability
        // must appear in it.
        assertTrue(intent.getStringExtra("data").contains("\"abilityIdentity\":\"dimmer\""));
        card("涂鸦网关").performClick();
        assertEquals(GatewayTuyaActivity.class.getName(), nextStarted());
        assertEquals("TU_wg2", shadowOf(app).getNextStartedActivity().getStringExtra("category"));
    }

    @Test
    public void deviceEventsReplaceAndRemoveCards() throws Exception {
        // A JSON round trip makes a separate copy of the bean held by DeviceUtils; renaming and
        // posting it should replace the card, and a DeleteDeviceDateBean with the same devNo
        // should remove it.
        DeviceDateBean gas = JsonUtils.parseJsonToBean(JsonUtils.parseBeantojson(DeviceUtils.getDevice("ZSG0E5")), DeviceDateBean.class);
        gas.setDevName("燃气报警器");
        EventBus.getDefault().post(gas);
        StandIns.waitFor(() -> cards(0).contains("燃气报警器"));
        DeleteDeviceDateBean deleted = new DeleteDeviceDateBean();
        deleted.setDevNo("ZSG0E5");
        EventBus.getDefault().post(deleted);
        StandIns.waitFor(() -> !cards(0).contains("燃气报警器"));
    }

    @Test
    public void longPressOpensSortAndTheSavedOrderShowsOnTheGrid() throws Exception {
        card("入户门磁").performLongClick();
        assertEquals(DeviceCustomSortActivity.class.getName(), nextStarted());
        // Built from the intent the long press started, so the sort screen gets the same extras.
        DeviceCustomSortActivity sort = Robolectric.buildActivity(DeviceCustomSortActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rows = sort.findViewById(R.id.rv_devices);
        // Captured before saving; tapping row 1 and saving with title_right should bring that
        // device to the front of the grid.
        String second = cards(0).get(1);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        sort.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(() -> sort.isFinishing() && tabs().getTabCount() > 0 && cards(0).get(0).equals(second));
    }

    /** The device's state as the card holds it. */
    private DeviceObject shown(String name) throws Exception {
        // If the name is not on a card, indexOf gives -1 and getItem fails.
        CommonRecyclerViewAdapter<DeviceDateBean> adapter = (CommonRecyclerViewAdapter<DeviceDateBean>) grid(0).getAdapter();
        return adapter.getItem(cards(0).indexOf(name)).getDeviceObject();
    }

    /**
     * Returns -1 when no device matches, which never equals a real 0 or 1 state.
     */
    private int stored(String devNo, String field) throws Exception {
        synchronized (StandIns.server().store()) {
            for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get("devNo").getAsString().equals(devNo)) {
                    return device.getAsJsonObject().getAsJsonObject("states").get(field).getAsInt();
                }
            }
        }
        return -1;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void toggledCardsShowTheStateTheirGatewayReports() throws Exception {
        // Only created, as in the gateway test; destroying it in finally ends the connection
        // whatever happens.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            Thread.sleep(300);
            // a light: control call, then the gateway's report
            int light = shown("客厅主灯").getState();
            card("客厅主灯").findViewById(R.id.iv_switch).performClick();
            StandIns.waitFor(() -> shown("客厅主灯").getState() == 1 - light);
            assertEquals(1 - light, stored("ZIL00A1", "state"));
            ImageView icon = card("客厅主灯").findViewById(R.id.iv_switch);
            assertEquals(light == 0 ? R.mipmap.switch_open : R.mipmap.switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
            // a breaker asks first
            int breaker = shown("床头插座").getState();
            card("床头插座").findViewById(R.id.iv_switch).performClick();
            // Right after the click the stored state is unchanged, because a dialog asks first;
            // its button label depends on the current state.
            assertEquals(breaker, stored("QF10B2", "state"));
            StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), breaker == 1 ? "断开" : "闭合");
            StandIns.waitFor(() -> shown("床头插座").getState() == 1 - breaker);
            // a key of a panel: published over MQTT to its gateway
            int key = shown("床头开关").getSwitch1();
            card("床头开关").findViewById(R.id.iv_switch).performClick();
            StandIns.waitFor(() -> shown("床头开关").getSwitch1() == 1 - key);
            assertEquals(1 - key, stored("LNK0F6", "switch1"));
            ImageView keyIcon = card("床头开关").findViewById(R.id.iv_switch);
            assertEquals(key == 0 ? R.mipmap.switch_open : R.mipmap.switch_close, shadowOf(keyIcon.getDrawable()).getCreatedFromResId());
        } finally {
            mqtt.destroy();
        }
    }
}
