/*
 * Exercises DeviceSettingActivity and the sub-screens that it and the device panels open, against
 * the JSON store behind StandIns.server(). setUp takes a snapshot of that store with
 * StandIns.keepStore(), and tearDown gives the snapshot to StandIns.restoreStore. Screens are
 * reached either through settings(), which passes the home's entry for a device as the data extra,
 * or through open(), which taps the device's card on the page of all devices. pick() then plays
 * one for-result round trip: it clicks, starts the requested screen, acts in it, waits for it to
 * finish and delivers its result back. device() returns a deep copy of a stored row, which the
 * tests compare with what the screens saved.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.FirmDate;
import com.solrelin.wywl.wygateway.bean.OperationBeanNew;
import com.solrelin.wywl.wygateway.bean.W3ZDirecturentLogBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ItemHomeFragment;
import com.solrelin.wywl.wygateway.module.pagehome.MalignantloadActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MccbEventLogActivity;
import com.solrelin.wywl.wygateway.module.pagehome.PjLinkDeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.W3PackagedetailsActivity;
import com.solrelin.wywl.wygateway.module.pagemine.DeviceDayLogActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.view.SuperEditText;

import com.telink.ble.mesh.foundation.MeshService;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device settings and their sub-screens, opened with the `data` of a device of the home the main
 * screen loads, against the stand-in. The store is put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller set up in a test; tearDown closes them in start order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The home page fragment inside MainActivity. tabs(), cards() and open() all read through it.
     */
    private HomePageFragment home;
    /**
     * The store as it was before the test, restored in tearDown.
     */
    private JsonObject seed;

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        // Taken before MainActivity starts, so restoring it also undoes anything the main screen's
        // loading writes.
        seed = StandIns.keepStore();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        // The home page is the fragment in fl_main_container.
        home = (HomePageFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        // Waits until the room tabs exist and the home's gateways are loaded. The device screens
        // and the gateway pickers depend on both.
        StandIns.waitFor(() -> tabs().getTabCount() > 0 && HomePageFragment.gatewaysOfHome != null);
        // Drains the intents MainActivity queued, so tests see only the starts their own clicks
        // cause.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        // Puts the snapshot from setUp back, undoing renames, deletions and parameter writes made
        // by the test.
        StandIns.restoreStore(seed);
    }

    private TabLayout tabs() {
        return home.getView().findViewById(R.id.tl_rooms);
    }

    /** The device names on the home page's page of all devices. */
    @SuppressWarnings("unchecked")
    private List<String> cards() throws Exception {
        // Selecting tab 0 makes its page, the one with position 0, the page to read.
        tabs().getTabAt(0).select();
        List<String> names = new ArrayList<>();
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // Only a page that has a view is read. While no page has one yet the list comes back
            // empty, and the delete test polls until it is not.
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

    /** Device settings opened as a device screen opens them: with the home's entry as `data`. */
    private DeviceSettingActivity settings(String devNo) {
        // Searches the home's loaded devices. The device must belong to the home MainActivity
        // loaded, or an AssertionError naming devNo is thrown.
        for (DeviceDateBean device : HomePageFragment.myHomeDevices.getData()) {
            if (device.getDevNo().equals(devNo)) {
                return start(new Intent(app, DeviceSettingActivity.class).putExtra("data", JsonUtils.parseBeantojson(device)));
            }
        }
        throw new AssertionError(devNo);
    }

    /** The device screen that a tap on this card of the page of all devices opens. */
    private Activity open(String name) throws Exception {
        tabs().getTabAt(0).select();
        // The grid of tab 0 is created asynchronously after the tab is selected.
        StandIns.waitFor(() -> StandIns.homeGrid(home, 0) != null);
        StandIns.homeCard(StandIns.homeGrid(home, 0), name).performClick();
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Builds whichever device screen the card's click started.
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** The labels of the rows that the view shows, in their order. */
    private static List<String> rows(View view, List<String> labels) {
        // An invisible view is skipped together with all its children, so hidden rows and their
        // labels are left out.
        if (view.getVisibility() == View.VISIBLE) {
            // Only TextViews without an id count as labels. Value fields carry ids and are
            // skipped.
            if (view instanceof TextView && view.getId() == View.NO_ID) {
                labels.add(((TextView) view).getText().toString());
            }
            // Depth-first, so labels come out in layout order. For example, a row container
            // holding an unnamed label and an id'd value adds only the label.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), labels);
            }
        }
        return labels;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so any started intent can be set up and
            // tracked.
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A component that does not resolve to a class fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** Opens the sub-screen that the click on this view asks for, lets pick run in it, and hands its result back. */
    private <T extends Activity> void pick(Activity from, int view, Picker<T> pick) throws Exception {
        pick(from, () -> from.findViewById(view).performClick(), pick);
    }

    private <T extends Activity> void pick(Activity from, Runnable open, Picker<T> pick) throws Exception {
        // The click must start the sub-screen for a result, or the next line finds no request to
        // read.
        open.run();
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        T screen = start(request);
        pick.run(screen);
        // The sub-screen finishes asynchronously after its action, so the result is read only once
        // it is finishing.
        StandIns.waitFor(screen::isFinishing);
        // The original request intent is passed back, so the opener's onActivityResult sees its
        // own request code.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * A Runnable-like callback that may throw, so checked exceptions from waitFor can be used
     * inside picks.
     */
    private interface Picker<T> {
        void run(T screen) throws Exception;
    }

    private static void choose(Activity screen, int list, String label) throws Exception {
        choose(screen.getWindow().getDecorView(), list, label);
    }

    /** Clicks the row of the list under root that shows a text starting with label. */
    private static void choose(View root, int list, String label) throws Exception {
        // Waits for the adapter to be set and non-empty, because lists fill after their data
        // loads.
        AdapterView<?> items = root.findViewById(list);
        StandIns.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            // Matches any TextView in the row whose text starts with label. For example, a row
            // showing the label followed by more text matches, and the first matching row in
            // adapter order wins.
            if (StandIns.find(row, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(label)) != null) {
                // The row's position is also passed as its id.
                items.performItemClick(row, i, i);
                return;
            }
        }
        // No row matched, so the test fails with the label it looked for.
        throw new AssertionError(label);
    }

    /** The screen, back in front after a screen it opened closed. */
    private void resume(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                // A pause and resume of the controller runs the screen's onResume, so it reloads
                // what its sub-screen saved.
                controller.pause().resume();
            }
        }
    }

    /** The label of this row. */
    private static String label(Activity activity, int row) {
        // Throws IndexOutOfBoundsException if the row shows no visible unnamed TextView.
        return rows(activity.findViewById(row), new ArrayList<>()).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editsNameIconRoomAndRemoteControlThenDeletesTheDevice() throws Exception {
        DeviceSettingActivity screen = settings("QF1A01");
        assertEquals("空调插座", text(screen, R.id.tv_name));
        assertEquals("配电网关", text(screen, R.id.tv_linkgateway));
        // The copy button puts the device number on the system clipboard.
        screen.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QF1A01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pick(screen, R.id.lt_name, (Activity editor) -> {
            ((EditText) editor.findViewById(R.id.et_name)).setText("书房空调");
            editor.findViewById(R.id.title_right).performClick();
        });
        // Choosing this icon sets both the icon file and the devTag that are asserted after
        // saving.
        pick(screen, R.id.lt_image, (Activity icons) -> choose(icons, R.id.grid_view, "断路器"));
        // The room chosen here has id 11 in the saved row.
        pick(screen, R.id.lt_roomname, (Activity rooms) -> choose(rooms, R.id.lv_listview, "客厅"));
        assertEquals("客厅", text(screen, R.id.tv_roomname));
        // A single click on the remote-control box must leave enableRemoteControl false once
        // saved.
        screen.findViewById(R.id.cb_yuanchengkz).performClick();
        // Nothing is written until the title button saves, which also finishes the screen with the
        // updated bean as data.
        screen.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(screen::isFinishing);
        JsonObject saved = device("QF1A01");
        assertEquals("书房空调", saved.get("devName").getAsString());
        assertEquals("icon9.png", saved.get("icon").getAsString());
        assertEquals("断路器", saved.get("devTag").getAsString());
        assertEquals(11, saved.get("roomId").getAsInt());
        assertFalse(saved.get("enableRemoteControl").getAsBoolean());
        assertEquals("书房空调", JsonUtils.parseJsonToBean(shadowOf(screen).getResultIntent().getStringExtra("data"), DeviceDateBean.class).getDevName());

        // Clears starts left over from the first session, so the later wait sees only the start
        // that follows the delete.
        shadowOf(app).clearNextStartedActivities();
        DeviceSettingActivity again = settings("QF1A01");
        again.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The row is removed from the store before MainActivity is started again.
        StandIns.waitFor(() -> device("QF1A01") == null);
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ComponentName back = shadowOf(app).getNextStartedActivity().getComponent();
        assertEquals(MainActivity.class.getName(), back.getClassName());
        // the one main screen comes back, the screens above it closed
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back, 0).launchMode);
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("delete", false));
        // The home must reload with the device gone and at least one card left, which shows the
        // reload has finished.
        StandIns.waitFor(() -> !cards().contains("空调插座") && !cards().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void logsListTheDevicesOperationsAndWarnings() throws Exception {
        DeviceSettingActivity screen = settings("QF1A01");
        // The rename is saved first, so the operation log has an edit entry to show.
        pick(screen, R.id.lt_name, (Activity editor) -> {
            ((EditText) editor.findViewById(R.id.et_name)).setText("书房空调");
            editor.findViewById(R.id.title_right).performClick();
        });
        screen.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(screen::isFinishing);

        // Clears the queue, so getNextStartedActivity returns the log screen that the next click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        settings("QF1A01").findViewById(R.id.lt_caozuo).performClick();
        DeviceDayLogActivity log = start(shadowOf(app).getNextStartedActivity());
        RecyclerView rows = log.findViewById(R.id.lv_listview);
        // Exactly one operation is logged for this device, the edit just made.
        StandIns.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        OperationBeanNew.DataBean operation = ((CommonRecyclerViewAdapter<OperationBeanNew.DataBean>) rows.getAdapter()).getItem(0);
        // The operation type and device name are joined with a hyphen, so a single assertion
        // checks both.
        assertEquals("修改设备-书房空调", operation.getOperationType() + "-" + operation.getDevName());

        // The warning log is opened directly for a ZSG device and must list a row starting with
        // the expected text.
        Activity warnings = start(new Intent(app, MccbEventLogActivity.class).putExtra("category", "ZSG").putExtra("devno", "ZSG0E5"));
        choose(warnings, R.id.lv_listview, "设备故障-传感器离线");
    }

    @Test
    public void eachDeviceFromTheGridShowsOnlyItsOwnSettingsRows() throws Exception {
        // Each pair is a card name and the labels its settings screen must show, in the form
        // List.toString() gives.
        String[][] devices = {
                {"空调插座", "[名称, 设备图标, 所在房间, 操作记录, 控制, 关联网关, 远程控制, 能耗]"},
                {"洗衣机开关", "[名称, 设备图标, 所在房间, 操作记录, 控制, 能耗]"},
                {"门口摄像头", "[名称, 设备图标, 所在房间, 摄像头, 视频, 布防]"},
                {"基站断路器", "[名称, 设备图标, 所在房间, 参数设置, 事件记录, 系统参数]"},
                {"客厅地暖", "[名称, 设备图标, 所在房间, 关联网关, 时段设置]"}};
        for (String[] device : devices) {
            // The settings icon on each device screen starts DeviceSettingActivity for that
            // device.
            open(device[0]).findViewById(R.id.title_image_right).performClick();
            DeviceSettingActivity settings = start(shadowOf(app).getNextStartedActivity());
            // The rows are read from the container holding the name row, and the card name is the
            // failure message.
            assertEquals(device[0], device[1], rows((View) settings.findViewById(R.id.lt_name).getParent(), new ArrayList<>()).toString());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void w3zSystemParametersShowWhatWasSavedOnReopeningAndInTheEventLog() throws Exception {
        // Clears starts left over from setUp, so the next getNextStartedActivity is the menu this
        // click opens.
        shadowOf(app).clearNextStartedActivities();
        DeviceSettingActivity screen = settings("W3Z0B1");
        screen.findViewById(R.id.lt_systemparams_w3z).performClick();
        Activity menu = start(shadowOf(app).getNextStartedActivity());
        menu.findViewById(R.id.lt_sydlcx).performClick();
        Activity carrier = start(shadowOf(app).getNextStartedActivity());
        // Each sub-screen's title equals the label of the menu row that opened it.
        assertEquals(label(menu, R.id.lt_sydlcx), text(carrier, R.id.title_middle));
        assertEquals("移动租户", text(carrier, R.id.tv_carrier));
        assertEquals("运营商", label(carrier, R.id.lt_sydlcx));
        carrier.findViewById(R.id.lt_sydlcx).performClick();
        // The carrier list is shown in a popup window, not a new activity.
        choose(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.lv_listview, "移动5G");
        carrier.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(carrier::isFinishing);
        // The menu screen is resumed before its rows are clicked again.
        resume(menu);
        menu.findViewById(R.id.lt_sydlcx).performClick();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        // start() runs on every poll, so each check builds a fresh screen. It passes once a newly
        // loaded screen shows the saved carrier.
        StandIns.waitFor(() -> "移动5G".equals(text(start(reopen), R.id.tv_carrier)));

        menu.findViewById(R.id.lt_bhqzj).performClick();
        Activity closing = start(shadowOf(app).getNextStartedActivity());
        assertEquals(label(menu, R.id.lt_bhqzj), text(closing, R.id.title_middle));
        assertFalse(((CheckBox) closing.findViewById(R.id.cb_gdcontrol)).isChecked());
        // Only these two rows are visible in the container that holds lt_sydlcx on this screen.
        assertEquals("[手自动模式, 临时上电时间]", rows((View) closing.findViewById(R.id.lt_sydlcx).getParent(), new ArrayList<>()).toString());
        // Each checkbox sits inside the row whose id is checked here.
        assertEquals(closing.findViewById(R.id.lt_bhqzj), closing.findViewById(R.id.cb_gdcontrol).getParent());
        assertEquals(closing.findViewById(R.id.lt_bhqtz), closing.findViewById(R.id.cb_hezhacontrol).getParent());
        closing.findViewById(R.id.cb_gdcontrol).performClick();
        closing.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(closing::isFinishing);
        resume(menu);
        menu.findViewById(R.id.lt_bhqzj).performClick();
        Intent closingAgain = shadowOf(app).getNextStartedActivity();
        // As above, each poll opens a new screen, until the saved box reloads as checked.
        StandIns.waitFor(() -> ((CheckBox) start(closingAgain).findViewById(R.id.cb_gdcontrol)).isChecked());

        menu.findViewById(R.id.lt_bhqtz).performClick();
        Activity standby = start(shadowOf(app).getNextStartedActivity());
        // The standby screen shows these three labelled rows and is only read.
        assertEquals("[备电时间, 备电电压, 备电电量]", rows((View) standby.findViewById(R.id.data_progress_beidiantime).getParent(), new ArrayList<>()).toString());

        menu.findViewById(R.id.lt_sydlbj).performClick();
        Activity free = start(shadowOf(app).getNextStartedActivity());
        assertEquals(label(menu, R.id.lt_sydlbj), text(free, R.id.title_middle));
        ListView periods = free.findViewById(R.id.lv_listview);
        // Checks the box of the first period in a freshly built row view.
        periods.getAdapter().getView(0, null, periods).findViewById(R.id.cb_control).performClick();
        free.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(free::isFinishing);
        resume(menu);
        menu.findViewById(R.id.lt_sydlbj).performClick();
        Intent freeAgain = shadowOf(app).getNextStartedActivity();
        // Each poll builds a new screen and reads the first period's box from it.
        StandIns.waitFor(() -> {
            ListView list = start(freeAgain).findViewById(R.id.lv_listview);
            return ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_control)).isChecked();
        });

        screen.findViewById(R.id.lt_shijian_w3z).performClick();
        Activity events = start(shadowOf(app).getNextStartedActivity());
        RecyclerView rows = events.findViewById(R.id.lv_listview);
        // Three events are expected, one for each of the three settings just saved.
        StandIns.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((CommonRecyclerViewAdapter<W3ZDirecturentLogBean.DataBean>) rows.getAdapter()).getItem(i).getEventName());
        }
        // Only membership is checked, so the order of the three events does not matter.
        assertTrue(names.contains("运营商设置") && names.contains("合闸使能设置") && names.contains("免责时段设置"));
    }

    @Test
    public void breakerParametersAskForTheAccountPasswordAndMalignantLoadSavesItsChecks() throws Exception {
        // The account details are fetched synchronously with execute() and stored as userinfo, so
        // the password dialog has the account's password to compare against.
        SPutils.put("userinfo", JsonUtils.parseBeantojson(RetrofitManager.getInstance().userInfo().execute().body()));
        DeviceSettingActivity screen = settings("W3Z0B1");
        screen.findViewById(R.id.lt_parameterset_w3z).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first EditText that StandIns.find returns is the password field.
        EditText password = StandIns.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        password.setText("654321");
        clickText(dialog.getWindow().getDecorView(), "确定");
        // A wrong password shows a toast and leaves the dialog open.
        assertEquals("密码输入不正确", ShadowToast.getTextOfLatestToast());
        password.setText(StandIns.PASSWORD);
        clickText(dialog.getWindow().getDecorView(), "确定");
        // The account password from StandIns.PASSWORD closes the dialog.
        assertFalse(dialog.isShowing());

        Activity load = start(new Intent(app, MalignantloadActivity.class).putExtra("category", "W3ZQF1").putExtra("devno", "W3Z0B1"));
        CheckBox alarm = load.findViewById(R.id.cb_selectbj);
        CheckBox fault = load.findViewById(R.id.cb_selectgz);
        // The alarm box comes back checked from the stored items.
        StandIns.waitFor(alarm::isChecked);
        assertFalse(fault.isChecked());
        fault.performClick();
        load.findViewById(R.id.title_right).performClick();
        // The fault-detection item with sid 32 must be stored enabled, with value 800.
        StandIns.waitFor(() -> device("W3Z0B1").toString().contains("\"sid\":32,\"itemCN\":\"故障检测\",\"value\":800,\"enabled\":true"));
    }

    @Test
    public void packageDetailsShowTheSimAndCopyItsNumbers() throws Exception {
        Activity sim = start(new Intent(app, W3PackagedetailsActivity.class).putExtra("devno", "W3Z0B1"));
        // The SIM details load asynchronously; the first field is the card number.
        StandIns.waitFor(() -> "89860412102080001234".equals(text(sim, R.id.tv_1)));
        assertEquals("物联网年包 30M/月", text(sim, R.id.tv_4));
        // The second copy button copies a different number from the one in the first field.
        sim.findViewById(R.id.iv_copy2).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1440412345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void parameterScreensEditEachValueAndReturnTheSavedParameters() throws Exception {
        DeviceSettingActivity screen = settings("FHT0A1");
        // The time-period screen builds one edit row per parameter into lt_params.
        pick(screen, R.id.lt_shiduanset, (Activity times) -> {
            ViewGroup rows = times.findViewById(R.id.lt_params);
            assertEquals(4, rows.getChildCount());
            View night = rows.getChildAt(3);
            // The fourth row edits periodtemp[1].temp, the 16 in the saved JSON below.
            assertEquals("periodtemp[1].temp", ((TextView) night.findViewById(R.id.tv_name)).getText().toString());
            ((EditText) night.findViewById(R.id.et_value)).setText("十六");
            // Non-numeric text is refused with a toast, and the screen stays open.
            times.findViewById(R.id.title_right).performClick();
            assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
            ((EditText) night.findViewById(R.id.et_value)).setText("16");
            times.findViewById(R.id.title_right).performClick();
        });
        // The exact devParams string that both the store and the returned bean must hold.
        String saved = "{\"periodtemp\":[{\"start\":\"06:00\",\"temp\":22},{\"start\":\"22:00\",\"temp\":16}]}";
        assertEquals(saved, device("FHT0A1").get("devParams").getAsString());
        // Back is sent straight to onKeyDown, so the screen's own back handling sets the data
        // result.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(saved, JsonUtils.parseJsonToBean(shadowOf(screen).getResultIntent().getStringExtra("data"), DeviceDateBean.class).getDevParams());
    }

    @Test
    public void cameraLiveGoesOnThroughItsPasswordAndOffAndDefenceFollowsTheBox() throws Exception {
        DeviceSettingActivity screen = settings("CAM0A1");
        // a delete prompt shown and cancelled first leaves the live box's own prompt in place
        screen.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        // The first click on the live box leaves it unchecked and shows a prompt.
        CheckBox live = screen.findViewById(R.id.cb_camera);
        live.performClick();
        assertFalse(live.isChecked());
        // The sub-screen is opened by the prompt's button, not by a row, so the Runnable form of
        // pick is used.
        pick(screen, () -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.toset)), (Activity password) -> {
            ((EditText) password.findViewById(R.id.et_password)).setText("246810");
            password.findViewById(R.id.title_right).performClick();
        });
        // Setting the password turns live on and stores openlive yes with defense no.
        assertTrue(live.isChecked());
        assertEquals("{\"openlive\":\"yes\",\"defense\":\"no\"}", device("CAM0A1").get("devParams").getAsString());

        // Each box saves on its own click. There is no save button, so the store is polled.
        screen.findViewById(R.id.cb_bufang).performClick();
        StandIns.waitFor(() -> device("CAM0A1").get("devParams").getAsString().contains("\"defense\":\"yes\""));
        live.performClick();
        StandIns.waitFor(() -> device("CAM0A1").get("devParams").getAsString().contains("\"openlive\":\"no\""));
    }

    @Test
    public void projectorLinksAGatewayTakesANewIpAndPowersOnOverMqtt() throws Exception {
        Activity projector = open("客厅投影");
        // A projector with no gateway shows this message and a link button.
        assertEquals("未关联网关,请先关联网关", text(projector, R.id.tv_content));
        projector.findViewById(R.id.bt_link).performClick();
        StandIns.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        // The gateway is picked from a popup list.
        choose(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.lv_listview, "客厅网关");
        // Once linked, the same button's text changes and it opens the IP screen.
        StandIns.waitFor(() -> "修改IP地址".equals(text(projector, R.id.bt_link)));
        // Linking rewrites the first ability's topic to this gateway's category, gateway number
        // and device number, in that order.
        assertEquals("gw/G1/GW0001/OHP0A1/turn", device("OHP0A1").getAsJsonArray("abilities").get(0).getAsJsonObject().get("topicTemplate").getAsString());

        pick(projector, R.id.bt_link, (Activity ip) -> {
            ((SuperEditText) ip.findViewById(R.id.iptext)).setSuperEdittextValue(new String[]{"10", "0", "0", "20"});
            ip.findViewById(R.id.tv_confirm).performClick();
        });
        assertEquals("{\"ip\":\"10.0.0.20\"}", device("OHP0A1").get("devParams").getAsString());
        // The content text is refreshed on resume.
        resume(projector);
        assertTrue(text(projector, R.id.tv_content).contains("10.0.0.20"));

        // The MQTT service is created only after linking, so the power-on has a gateway topic to
        // publish to.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            projector.findViewById(R.id.iv_switch).performClick();
            // The power-on choice must set the stored state to 1, which happens only through MQTT.
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开机");
            StandIns.waitFor(() -> device("OHP0A1").getAsJsonObject("states").get("state").getAsInt() == 1);
        } finally {
            mqtt.destroy();
        }
    }

    @Test
    public void projectorWithoutAGatewaySendsNothingOnPowerOn() throws Exception {
        Activity projector = open("客厅投影");
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            projector.findViewById(R.id.iv_switch).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开机");
            // A second of main-looper time lets any queued send run before the state is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(projector.isFinishing());
            // With no gateway linked, the stored state stays 0.
            assertEquals(0, device("OHP0A1").getAsJsonObject("states").get("state").getAsInt());
        } finally {
            mqtt.destroy();
        }
    }

    @Test
    public void projectorSettingsRenameSetTheIpThenDeleteTheProjector() throws Exception {
        Activity settings = start(new Intent(app, PjLinkDeviceSettingActivity.class).putExtra("devno", "OHP0A1"));
        pick(settings, R.id.lt_name, (Activity editor) -> {
            ((EditText) editor.findViewById(R.id.et_name)).setText("会议室投影");
            editor.findViewById(R.id.title_right).performClick();
        });
        pick(settings, R.id.lt_address, (Activity ip) -> {
            ((SuperEditText) ip.findViewById(R.id.iptext)).setSuperEdittextValue(new String[]{"10", "0", "0", "30"});
            ip.findViewById(R.id.tv_confirm).performClick();
        });
        // confirmed again as it opens, pre-filled: the IP stays
        pick(settings, R.id.lt_address, (Activity ip) -> ip.findViewById(R.id.tv_confirm).performClick());
        assertEquals("{\"ip\":\"10.0.0.30\"}", device("OHP0A1").get("devParams").getAsString());
        assertEquals("10.0.0.30", text(settings, R.id.tv_deviceaddress));
        // The new name is written only when the settings screen saves.
        settings.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(settings::isFinishing);
        assertEquals("会议室投影", device("OHP0A1").get("devName").getAsString());

        Activity again = start(new Intent(app, PjLinkDeviceSettingActivity.class).putExtra("devno", "OHP0A1"));
        again.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandIns.waitFor(again::isFinishing);
        assertNull(device("OHP0A1"));
        // After deleting, the screen finishes with delete=true in its result.
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("delete", false));
    }

    @Test
    public void projectorSettingsLinkThenUnlinkTheGateway() throws Exception {
        Activity settings = start(new Intent(app, PjLinkDeviceSettingActivity.class).putExtra("devno", "OHP0A1"));
        // The projector has no gateway in the restored store.
        assertEquals("未关联网关", text(settings, R.id.tv_gatewaylink));
        settings.findViewById(R.id.lt_caozuo).performClick();
        StandIns.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        choose(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.lv_listview, "客厅网关");
        // The link is saved straight away after the popup choice, without a save click.
        StandIns.waitFor(() -> "GW0001".equals(device("OHP0A1").get("gatewayNo").getAsString()));
        assertEquals("客厅网关", text(settings, R.id.tv_gatewaylink));

        // With a gateway linked, the same row opens the gateway screen for a result instead of the
        // popup.
        pick(settings, R.id.lt_caozuo, (Activity gateway) -> {
            assertEquals("GW0001", text(gateway, R.id.tv_gateway_devno));
            gateway.findViewById(R.id.tv_unlink).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        });
        // Unlinking stores an empty gateway number and turns the label back to the unlinked text.
        assertEquals("", device("OHP0A1").get("gatewayNo").getAsString());
        assertEquals("未关联网关", text(settings, R.id.tv_gatewaylink));
    }

    /** The screen that a tap on this device's card on the home page opens, then the one its panel's button opens. */
    private DeviceSettingActivity settingsFromPanel(String name, String button) throws Exception {
        // Clears the queue, so the next start after the panel's button is the settings screen.
        shadowOf(app).clearNextStartedActivities();
        Activity panel = open(name);
        // StandIns.clickText must report that it found and clicked the button.
        assertTrue(StandIns.clickText(panel.getWindow().getDecorView(), button));
        return start(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tuyaPlugPanelMenuOpensItsSettingsWhereARenameReachesTheTuyaCloudAndTheApi() throws Exception {
        DeviceSettingActivity screen = settingsFromPanel("涂鸦插座", "更多");
        assertEquals("tuyaplug0a1", text(screen, R.id.tv_deviceno));
        pick(screen, R.id.lt_name, (Activity editor) -> {
            ((EditText) editor.findViewById(R.id.et_name)).setText("书房插座");
            editor.findViewById(R.id.title_right).performClick();
        });
        // The rename reaches the store through the API after this save.
        screen.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(() -> "书房插座".equals(device("tuyaplug0a1").get("devName").getAsString()));
        // The Tuya SDK's device data must also carry the new name.
        assertEquals("书房插座", TuyaHomeSdk.getDataInstance().getDeviceBean("tuyaplug0a1").getName());
    }

    @Test
    public void tuyaCameraPanelSettingsButtonOpensItsSettings() throws Exception {
        assertEquals("tuyacam0b2", text(settingsFromPanel("卧室摄像头", "设置"), R.id.tv_deviceno));
    }

    @Test
    public void tuyaFirmwareUpgradesTheModuleThatHasANewVersion() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        DeviceSettingActivity screen = settings("tuyaplug0a1");
        // The firmware row is only shown for devices that have one.
        assertTrue(screen.findViewById(R.id.lt_checkupdate).isShown());
        screen.findViewById(R.id.lt_checkupdate).performClick();
        Activity firmware = start(shadowOf(app).getNextStartedActivity());
        // Choosing the module row at version 1.0.2 starts the upgrade.
        choose(firmware, R.id.lv_listview, "模块0 当前版本:1.0.2");
        ListView modules = firmware.findViewById(R.id.lv_listview);
        // After the upgrade the first module reports 1.1.0, and its row shows the up-to-date text.
        StandIns.waitFor(() -> ((FirmDate.DataBean) modules.getAdapter().getItem(0)).getCurrentVersion().equals("1.1.0"));
        View row = modules.getAdapter().getView(0, null, modules);
        assertEquals("已是最新版本", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void lockRemoteUnlockPasswordIsSetWhenBothEntriesAgree() throws Exception {
        DeviceSettingActivity screen = settings("ZIDL0A1");
        // Before any password is set, the row shows the notset string.
        assertEquals(app.getString(R.string.notset), text(screen, R.id.tv_set));
        pick(screen, R.id.lt_setpassword, (Activity lock) -> {
            ((EditText) lock.findViewById(R.id.et_password)).setText("135790");
            ((EditText) lock.findViewById(R.id.et_password2)).setText("135791");
            lock.findViewById(R.id.title_right).performClick();
            // Entries that differ are refused with a toast, and the screen stays open.
            assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
            ((EditText) lock.findViewById(R.id.et_password2)).setText("135790");
            lock.findViewById(R.id.title_right).performClick();
        });
        assertEquals(app.getString(R.string.allreadyset), text(screen, R.id.tv_set));
        // Only the agreed password is stored, as the password field of devParams.
        assertEquals("{\"password\":\"135790\"}", device("ZIDL0A1").get("devParams").getAsString());
    }

    @Test
    public void inputModulesSaveTheirTriggerTypeThroughSetConfig() throws Exception {
        DeviceSettingActivity screen = settings("IN40B1");
        screen.findViewById(R.id.lt_chufaleixing).performClick();
        // Confirming the dialog opens a popup with the trigger types.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // This popup choice is stored as ioTriggerType 1 once the screen saves.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_commompeople).performClick();
        screen.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(screen::isFinishing);
        assertEquals(1, new JsonParser().parse(device("IN40B1").get("devParams").getAsString()).getAsJsonObject().get("ioTriggerType").getAsInt());
        // Saving the trigger type leaves the device name as it was.
        assertEquals("阳台输入模块", device("IN40B1").get("devName").getAsString());
    }

    @Test
    public void camerasAndMeshNodesAreDeletedTheirOwnWay() throws Exception {
        DeviceSettingActivity camera = settings("CAM0A1");
        camera.findViewById(R.id.tv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Waits both for the row to leave the store and for the result to be set.
        StandIns.waitFor(() -> device("CAM0A1") == null && shadowOf(camera).getResultIntent() != null);
        assertTrue(shadowOf(camera).getResultIntent().getBooleanExtra("delete", false));
        // Clears the queue, so the later check sees the start that follows the mesh delete.
        shadowOf(app).clearNextStartedActivities();

        SparseIntArray network = new SparseIntArray();
        // A mesh network with a node at key 5, matching the meshid set on the node below.
        network.put(5, 1);
        MeshService.getInstance().setupMeshNetwork(network);
        // Bluetooth is turned on before autoConnect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MeshService.getInstance().autoConnect(null);
        try {
            // A copy of the first home device, made by a JSON round trip, so changing its category
            // and params does not touch the home's list.
            DeviceDateBean node = JsonUtils.parseJsonToBean(JsonUtils.parseBeantojson(HomePageFragment.myHomeDevices.getData().get(0)), DeviceDateBean.class);
            node.setCategory("BRCB1");
            node.setDevParams("{\"meshid\":\"5\"}");
            DeviceSettingActivity mesh = start(new Intent(app, DeviceSettingActivity.class).putExtra("data", JsonUtils.parseBeantojson(node)));
            mesh.findViewById(R.id.tv_delete).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // A mesh delete ends by starting MainActivity again.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse("解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Clears the mesh service after the test, including when an assertion fails.
            MeshService.getInstance().clear();
        }
    }

    /** Clicks the view under root showing exactly this text. */
    private static void clickText(View root, String label) {
        // Clicks the view that StandIns.find returns for an exact text match.
        StandIns.find(root, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())).performClick();
    }

    private static JsonObject device(String devNo) throws Exception {
        JsonObject store = StandIns.server().store();
        synchronized (store) {
            for (JsonElement row : store.getAsJsonArray("devices")) {
                if (devNo.equals(row.getAsJsonObject().get("devNo").getAsString())) {
                    // A deep copy is returned under the lock, so the caller reads a snapshot that
                    // later server writes do not change. Returns null when no row has this devNo.
                    return row.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }
}
