/*
 * Robolectric tests that drive the gateway app's infrared screens against the StandIns server.
 * Setup seeds SPutils with a token, user id 10001 and a random uuid, builds MainActivity with its
 * home fragment, then creates MQTTService and waits until the server records its subscription.
 * Each test opens a remote screen in one of two ways: it clicks a home-grid card and catches the
 * started intent, or it builds the activity straight from a devices row. It then presses keys and
 * compares the newest code the server logged for hub IR0F50 with the command that the remote's
 * brand model holds for that key. Tests that change the server's store put it back in a finally
 * block, so later tests see the same rows.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AirCleanerActivity;
import com.solrelin.wywl.wygateway.module.pagehome.CameraActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ConditionActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DVDActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.module.pagehome.HeaterActivity;
import com.solrelin.wywl.wygateway.module.pagehome.InfraredActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ProjectorActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchInfraredActivity;
import com.solrelin.wywl.wygateway.module.pagehome.TvControlActivity;
import com.solrelin.wywl.wygateway.module.pagehome.TvNumberFragment;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfraredTest extends DeclaredScreens {
    /**
     * Gateway number that received() filters logged codes by and that remotesOfHub() counts
     * devices against.
     */
    private static final String HUB = "IR0F50";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private HomePageFragment home;
    private ServiceController<MQTTService> mqtt;

    @Before
    public void setUp() throws Exception {
        // The subscription topic awaited at the end of setup is built from the userid and uuid
        // stored here, so these puts must come first and match it.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = (HomePageFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        // Room tabs appearing shows the home fragment has loaded its data, so cards can be looked
        // up afterwards.
        StandIns.waitFor(() -> ((TabLayout) home.getView().findViewById(R.id.tl_rooms)).getTabCount() > 0);
        // Consumes every queued started-activity intent, so started() later sees only intents the
        // test itself caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
        mqtt = Robolectric.buildService(MQTTService.class).create();
        // Example topic: app_10001_ followed by the uuid generated above; until the server reports
        // it, codes sent over MQTT could be missed.
        StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
    }

    @After
    public void tearDown() {
        // The service goes first, then the main activity walks the full lifecycle, then finishAll
        // clears any screens the test built directly.
        mqtt.destroy();
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    /** The card of this name on the home grid's page of all devices. */
    @SuppressWarnings("unchecked")
    private View card(String name) throws Exception {
        // The grid can be null until the fragment has built its pages, so this polls before
        // searching it.
        StandIns.waitFor(() -> grid() != null);
        return StandIns.homeCard(grid(), name);
    }

    private RecyclerView grid() {
        return StandIns.homeGrid(home, 0);
    }

    /**
     * Device names in adapter order, used to check that the home grid lists a newly added remote.
     */
    private static List<String> names(CommonRecyclerViewAdapter<DeviceDateBean> adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getDevName());
        }
        return names;
    }

    private Intent started(Class<?> screen) throws Exception {
        // Peeking waits without consuming the intent; the following get consumes it, so the next
        // call to started() sees the next intent.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Linear scan under the store's monitor that returns the first row whose field equals value,
     * or null. Callers that chain get() on the result fail with a NullPointerException when no row
     * matches.
     */
    private static JsonObject row(String table, String field, String value) throws Exception {
        synchronized (StandIns.server().store()) {
            for (JsonElement row : StandIns.server().store().getAsJsonArray(table)) {
                if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The codes the hub received, oldest first. */
    private static List<String> received() throws Exception {
        List<String> codes = new ArrayList<>();
        // Only rows for HUB are kept, in store order, so the last element is the newest code.
        synchronized (StandIns.server().store()) {
            for (JsonElement row : StandIns.server().store().getAsJsonArray("irReceived")) {
                if (row.getAsJsonObject().get("devNo").getAsString().equals(HUB)) {
                    codes.add(row.getAsJsonObject().get("code").getAsString());
                }
            }
        }
        return codes;
    }

    /** The command of this key in the code set of the remote's brand. */
    private static String cmd(String devNo, String code) throws Exception {
        // Two lookups: the device row gives its Brand, the irModels row with that brandEn gives
        // its actions, and the action whose code matches gives cmd. For example cmd("IRTV352",
        // "TV_POWER") yields the power command of that TV's brand. Returns null when no action
        // matches.
        JsonObject model = row("irModels", "brandEn", row("devices", "devNo", devNo).get("Brand").getAsString());
        for (JsonElement action : model.getAsJsonArray("actions")) {
            if (action.getAsJsonObject().get("code").getAsString().equals(code)) {
                return action.getAsJsonObject().get("cmd").getAsString();
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first TextView, buttons included, whose whole text equals
     * the given text; null if none.
     */
    private static View view(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the key (again while the screen still loads its codes) until the hub receives a code. */
    private static String press(Activity screen, String key) throws Exception {
        // A click is only repeated while no new code has arrived, with 50 ms between clicks.
        // Several clicks can still land, so the newest code is returned rather than the first
        // after before.
        int before = received().size();
        StandIns.waitFor(() -> {
            if (received().size() == before) {
                view(screen.getWindow().getDecorView(), key).performClick();
                Thread.sleep(50);
            }
            return received().size() > before;
        });
        List<String> codes = received();
        return codes.get(codes.size() - 1);
    }

    private Activity open(Class<? extends Activity> screen, String devNo, int tvType) throws Exception {
        // Passes the device row as JSON in "data", with tvType, the same extras a home-card click
        // is checked to carry.
        Intent intent = new Intent(app, screen).putExtra("data", row("devices", "devNo", devNo).toString()).putExtra("tvType", tvType);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void remoteKeysAndTheTvNumberPadReachTheHub() throws Exception {
        card("客厅电视").performClick();
        Intent intent = started(TvControlActivity.class);
        // The TV card launches the control screen with tvType 0.
        assertEquals(0, intent.getIntExtra("tvType", -1));
        TvControlActivity tv = Robolectric.buildActivity(TvControlActivity.class, intent).setup().get();
        assertEquals(cmd("IRTV352", "TV_POWER"), press(tv, "电源"));
        // Pressing "123" swaps in TvNumberFragment. The wait lets its "5" key exist before press()
        // searches for it.
        view(tv.getWindow().getDecorView(), "123").performClick();
        StandIns.waitFor(() -> tv.getSupportFragmentManager().findFragmentById(R.id.fl_number) instanceof TvNumberFragment);
        assertEquals(cmd("IRTV352", "TV_5"), press(tv, "5"));

        // Each row holds the screen class, the device number, the key label and the action code
        // whose command that key must send. Every row is opened with tvType 3, including the fan,
        // which uses TvControlActivity.
        Object[][] remotes = {{ConditionActivity.class, "IRARC351", "温度+", "AC_TEMP_UP"}, {HeaterActivity.class, "IRWATER356", "模式", "WATER_MODE"},
                {AirCleanerActivity.class, "IRAIR357", "风速", "AIR_SPEED"}, {DVDActivity.class, "IRDVD358", "播放", "DVD_PLAY"},
                {ProjectorActivity.class, "IRPJT359", "信号源", "PJT_SOURCE"}, {CameraActivity.class, "IRSLR360", "快门", "SLR_SHUTTER"},
                {TvControlActivity.class, "IRFAN355", "摇头", "FAN_SWING"}};
        for (Object[] remote : remotes) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) remote[0], (String) remote[1], 3);
            // The device number is the assertion message, so a failure names the remote.
            assertEquals(remote[1] + "", cmd((String) remote[1], (String) remote[3]), press(screen, (String) remote[2]));
        }
    }

    /** The hub's remotes, as the stand-in stores them. */
    private static int remotesOfHub() throws Exception {
        // Devices without a gatewayNo are skipped rather than read, so they never count.
        int count = 0;
        synchronized (StandIns.server().store()) {
            for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
                count += device.getAsJsonObject().has("gatewayNo") && device.getAsJsonObject().get("gatewayNo").getAsString().equals(HUB) ? 1 : 0;
            }
        }
        return count;
    }

    private static void choose(Activity hub, String name) throws Exception {
        ListView pick = hub.findViewById(R.id.lv_pick);
        List<String> choices = new ArrayList<>();
        // The list is re-read on each poll because its items change after each pick; the index is
        // taken from the final read.
        StandIns.waitFor(() -> {
            choices.clear();
            for (int i = 0; i < pick.getAdapter().getCount(); i++) {
                choices.add((String) pick.getAdapter().getItem(i));
            }
            return choices.contains(name);
        });
        pick.performItemClick(null, choices.indexOf(name), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void hubListsItsRemotesAndAddsOneThatTheHomeGridShows() throws Exception {
        card("客厅红外").performClick();
        InfraredActivity hub = Robolectric.buildActivity(InfraredActivity.class, started(InfraredActivity.class)).setup().get();
        ListView remotes = hub.findViewById(R.id.lv_remotes);
        // Server-side count taken before the add; the list must first show exactly this many
        // remotes.
        int before = remotesOfHub();
        StandIns.waitFor(() -> remotes.getAdapter().getCount() == before);
        try {
            hub.findViewById(R.id.title_right).performClick();
            // Three picks in order: category, brand, then model.
            choose(hub, "电视");
            choose(hub, "TCL");
            choose(hub, "RC-801");
            // Waits for both the hub's list and the server store to grow by exactly one.
            StandIns.waitFor(() -> remotes.getAdapter().getCount() == before + 1 && remotesOfHub() == before + 1);
            StandIns.waitFor(() -> grid() != null && names((CommonRecyclerViewAdapter<DeviceDateBean>) grid().getAdapter()).contains("TCL电视"));
        } finally {
            synchronized (StandIns.server().store()) {
                // Removing the added row keeps remotesOfHub() and the home grid unchanged for the
                // other tests.
                StandIns.server().store().getAsJsonArray("devices").remove(row("devices", "devName", "TCL电视"));
            }
        }
    }

    @Test
    public void diyRemoteSendsItsLearntKeysAndLearnsAFreeOne() throws Exception {
        Activity diy = open(SwitchInfraredActivity.class, "IRDV361", 0);
        ViewGroup learnt = diy.findViewById(R.id.gl_keys);
        ViewGroup free = diy.findViewById(R.id.gl_learn);
        // Waits until both key grids are filled, a learnt key in one and an unlearnt key in the
        // other.
        StandIns.waitFor(() -> view(learnt, "开关") != null && view(free, "音量+") != null);
        // Key K1 is already learnt, so its stored code is what the hub must receive.
        assertEquals(row("irKeys", "key", "K1").get("code").getAsString(), press(diy, "开关"));
        try {
            // Clicking a free key learns it, moving it from the free grid to the learnt grid.
            view(free, "音量+").performClick();
            StandIns.waitFor(() -> view(learnt, "音量+") != null && view(free, "音量+") == null);
            assertEquals(row("irKeys", "key", "K2").get("code").getAsString(), press(diy, "音量+"));
        } finally {
            // An empty code marks a key as unlearnt, as the deletion test checks, so this resets
            // K2 for later runs.
            row("irKeys", "key", "K2").addProperty("code", "");
        }
    }

    @Test
    public void aLearntKeyOfTheDiyRemoteIsDeletedAfterAConfirmation() throws Exception {
        card("自学遥控").performClick();
        Activity diy = Robolectric.buildActivity(SwitchInfraredActivity.class, started(SwitchInfraredActivity.class)).setup().get();
        ViewGroup learnt = diy.findViewById(R.id.gl_keys);
        ViewGroup free = diy.findViewById(R.id.gl_learn);
        // The original code is saved so the finally block can restore K1 after the deletion clears
        // it.
        String code = row("irKeys", "key", "K1").get("code").getAsString();
        try {
            StandIns.waitFor(() -> view(learnt, "开关") != null && view(free, "音量+") != null);
            // A long click opens the confirmation dialog; the key is only deleted after its button
            // is clicked.
            view(learnt, "开关").performLongClick();
            StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // A deleted key moves back into the free grid, and the server's code for K1 becomes
            // empty.
            StandIns.waitFor(() -> view(learnt, "开关") == null && view(free, "开关") != null);
            assertEquals("", row("irKeys", "key", "K1").get("code").getAsString());
        } finally {
            row("irKeys", "key", "K1").addProperty("code", code);
        }
    }

    /** The settings the screen's title icon opens, with the device it gives them. */
    private DeviceSettingActivity settings(Activity screen) {
        // The settings screen is started for a result, so the intent is read from the screen, not
        // the application.
        screen.findViewById(R.id.title_image_right).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DeviceSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    /** The remote of this name, opened from the hub's list. */
    private Activity remote(ActivityController<InfraredActivity> hub, String name) throws Exception {
        ListView remotes = hub.get().findViewById(R.id.lv_remotes);
        // The hub goes through pause and resume before polling, so its list is read again after
        // changes made on other screens.
        hub.pause().resume();
        StandIns.waitFor(() -> remoteNames(remotes).contains(name));
        remotes.performItemClick(null, remoteNames(remotes).indexOf(name), 0);
        // Always builds DVDActivity; every caller asks for the DVD remote.
        return Robolectric.buildActivity(DVDActivity.class, started(DVDActivity.class)).setup().get();
    }

    private static List<String> remoteNames(ListView remotes) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < remotes.getAdapter().getCount(); i++) {
            names.add(((DeviceDateBean) remotes.getAdapter().getItem(i)).getDevName());
        }
        return names;
    }

    @Test
    public void theHubAndItsRemotesOpenTheirSettingsWhereARemoteIsRenamedAndDeleted() throws Exception {
        // Snapshot of the whole store, restored in finally because this test renames and deletes a
        // device.
        JsonObject kept = StandIns.keepStore();
        try {
            card("客厅红外").performClick();
            ActivityController<InfraredActivity> hub = Robolectric.buildActivity(InfraredActivity.class, started(InfraredActivity.class)).setup();
            assertEquals("客厅红外", ((TextView) settings(hub.get()).findViewById(R.id.tv_name)).getText().toString());

            Activity dvd = remote(hub, "影碟机");
            DeviceSettingActivity settings = settings(dvd);
            settings.findViewById(R.id.lt_name).performClick();
            Intent rename = shadowOf(settings).getNextStartedActivityForResult().intent;
            Activity editor = Robolectric.buildActivity(EditorRoomNameActivity.class, rename).setup().get();
            ((EditText) editor.findViewById(R.id.et_name)).setText("客厅影碟机");
            editor.findViewById(R.id.title_right).performClick();
            // Results are handed back by hand, because separately built Robolectric activities do
            // not deliver them to each other.
            shadowOf(settings).receiveResult(rename, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            settings.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(settings::isFinishing);
            // The same hand-off carries the new name from settings back to the remote screen,
            // whose title must then show it.
            shadowOf(dvd).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
            assertEquals("客厅影碟机", ((TextView) dvd.findViewById(R.id.title_middle)).getText().toString());

            DeviceSettingActivity delete = settings(remote(hub, "客厅影碟机"));
            delete.findViewById(R.id.tv_delete).performClick();
            StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // Deletion is done once the server no longer holds the IRDVD358 row.
            StandIns.waitFor(() -> row("devices", "devNo", "IRDVD358") == null);
            ListView remotes = hub.get().findViewById(R.id.lv_remotes);
            hub.pause().resume();
            // After a reload, the list must match the server's count and must no longer contain
            // the renamed remote.
            StandIns.waitFor(() -> remoteNames(remotes).size() == remotesOfHub() && !remoteNames(remotes).contains("客厅影碟机"));
        } finally {
            StandIns.restoreStore(kept);
        }
    }
}
