/*
 * Drives the app's device screens under Robolectric the way the home grid opens them, and checks
 * each screen against the JSON store that StandIns.server() exposes. setUp stores a login in
 * SPutils, starts MainActivity and waits until the home's devices are loaded. open() turns a
 * device of that home into the screen StartActivityUtils picks for its category, and next() builds
 * whichever activity was started last, so a test moves from screen to screen by alternating clicks
 * with next(). Each activity controller built is added to started, which tearDown closes newest
 * first. Tests that change the store put the old values back in a finally block.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.MyRooms;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.manager.StartActivityUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AddAPADDevicesActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AddDelayActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AqdHistoryActivity;
import com.solrelin.wywl.wygateway.module.pagehome.CountDownActivity;
import com.solrelin.wywl.wygateway.module.pagehome.HumanExistTouchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.IN4Activity;
import com.solrelin.wywl.wygateway.module.pagehome.In4HistoryActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MyScenesSelectOneActivity;
import com.solrelin.wywl.wygateway.module.pagehome.PadTouchSetActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SPadActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SceneSwitchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SpadDeviceLeadActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.TvNumberFragment;
import com.solrelin.wywl.wygateway.module.pagehome.TimingActicity;
import com.solrelin.wywl.wygateway.module.pagehome.UnlinehelpActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ZSPlinechartActivity;
import com.solrelin.wywl.wygateway.module.pagehome.WDateTimingActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device screens of the first commit, opened as the home grid opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends DeclaredScreens {
    /**
     * The application whose started-activity queue open(), next() and the tests read through
     * shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller set up in a test, in start order, so tearDown can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** The intent that started the last activity next() set up. */
    private Intent lastIntent;

    @Before
    public void setUp() throws Exception {
        // The token, user id and uuid are the login the screens send. The uuid is fresh on each
        // run, so the MQTT client topic app_10001_<uuid> that the MQTT tests wait for is unique to
        // the run.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        // the home's devices as this main screen loads them, not as an earlier test left them
        HomePageFragment.myHomeDevices = null;
        // Setting up MainActivity loads the home that open() later reads devices from through
        // DeviceUtils.
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        // Both checks are needed: the static list must be repopulated, and W3Z0A1 must be
        // resolvable by DeviceUtils before any test calls open().
        StandIns.waitFor(() -> HomePageFragment.myHomeDevices != null && DeviceUtils.getDevice("W3Z0A1") != null);
        // Drains every intent MainActivity queued, so the first intent next() sees comes from the
        // test's own click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() {
        // Walks backwards so screens opened from other screens are torn down before their openers,
        // and MainActivity last.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        // Also finishes activities that ActivityManageUtils tracks but no controller in started
        // holds.
        ActivityManageUtils.finishAll();
    }

    /** The screen the home grid opens for this device of the current home. */
    private Activity open(String devNo) throws Exception {
        // The device bean is serialised to JSON, and that JSON is the payload StartActivityUtils
        // hands to the screen it starts.
        String json = JsonUtils.parseBeantojson(DeviceUtils.getDevice(devNo));
        // The category decides which activity class is started, for example SwitchActivity for
        // QF10B2 and IN4Activity for IN40A1, as the tests assert.
        StartActivityUtils.startActivity(app, DeviceUtils.getDevice(devNo).getCategory(), devNo, json);
        return next();
    }

    /** The activity started last, set up. */
    private Activity next() throws Exception {
        // Starts can be posted asynchronously, so this polls until one is queued before taking it.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a second next() waits for a
        // newer start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Kept so returnTo can deliver a result against the request that opened this screen.
        lastIntent = intent;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Reads a TextView's text as a String; throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live states object of the stored device, not a copy, so writes to it change what
     * the server later reports. Returns null when no stored device has this devNo.
     */
    private static JsonObject states(String devNo) throws Exception {
        for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("devNo").getAsString().equals(devNo)) {
                return device.getAsJsonObject().getAsJsonObject("states");
            }
        }
        return null;
    }

    /**
     * Depth-first over the view tree. It clicks every TextView whose whole text equals text and
     * does not stop at the first match.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void breakerAsksThenShowsTheStateItsGatewayReports() throws Exception {
        // Only create() is called, which is enough here for the service to connect and subscribe.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            // Waits for the app's client subscription, so the gateway's state report has a
            // subscriber to reach.
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            Thread.sleep(300);
            // A short real-time pause after subscribing before the command goes out.
            Activity screen = open("QF10B2");
            assertEquals(SwitchActivity.class, screen.getClass());
            // The stored state before the click, 0 or 1. The dialog label and every later
            // expectation are picked from it.
            int before = states("QF10B2").get("state").getAsInt();
            ImageView button = screen.findViewById(R.id.iv_switch);
            button.performClick();
            // With before == 1 the test taps the label that turns the breaker to 0, otherwise the
            // one that turns it to 1.
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), before == 1 ? "断开" : "闭合");
            // Right after the choice the icon shows switch_origin, before any report has arrived.
            assertEquals(R.mipmap.switch_origin, shadowOf(button.getDrawable()).getCreatedFromResId());
            // switch_originstate appears only once the reported state has come back through MQTT.
            StandIns.waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.switch_originstate);
            // With before = 1 the stored state must now be 0, and with 0 it must be 1.
            assertEquals(1 - before, states("QF10B2").get("state").getAsInt());
            // Advances the main looper by one second so the background colour change, which runs
            // on the looper, has taken effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The expected background colour is chosen by the state before the toggle, so each
            // direction checks its own colour.
            assertEquals(before == 1 ? 0xFF525C66 : 0xFF19988F, ((ColorDrawable) screen.findViewById(R.id.lt_bg).getBackground()).getColor());
        } finally {
            mqtt.destroy();
        }
    }

    @Test
    public void breakerShowsReadingsWarningsModeAndPolledGroups() throws Exception {
        Activity screen = open("W3Z0A1");
        // Waits for the voltage text, because the readings arrive asynchronously after the screen
        // is set up.
        StandIns.waitFor(() -> text(screen, R.id.tv_an).equals("220.5V\n电压"));
        assertEquals("12.5A\n电流", text(screen, R.id.tv_v));
        assertEquals("2.75kW\n功率", text(screen, R.id.tv_kw));
        // One row in the warnings list for this device.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals("自动+远程模式 | 市电供电", text(screen, R.id.tv_wmode));
        // The data button opens WDateTimingActivity with this device's readings.
        screen.findViewById(R.id.iv_data).performClick();
        Activity data = next();
        assertEquals(WDateTimingActivity.class, data.getClass());
        TabLayout tabs = data.findViewById(R.id.smart_tablayout);
        // Tabs are added after data loads, so the count is polled instead of asserted at once.
        StandIns.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("故障", tabs.getTabAt(1).getText().toString());
        GridView grid = data.findViewById(R.id.grid_view);
        // Saved so the finally block can put the original voltage back into the shared store.
        int voltage = states("W3Z0A1").get("voltage").getAsInt();
        try {
            // Locks the store object so the write does not interleave with the server reading the
            // same object.
            synchronized (StandIns.server().store()) {
                // The raw 2312 must show as 231.2 in the grid, one tenth of the stored value.
                states("W3Z0A1").addProperty("voltage", 2312);
            }
            // Ten seconds of main-looper time, so a periodic refresh on that looper gets to run
            // and fetch the changed value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // The grid must hold three readings, and the view built for the first must show the
            // new voltage.
            StandIns.waitFor(() -> grid.getAdapter().getCount() == 3
                    && "231.2".equals(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_num)).getText().toString()));
        } finally {
            synchronized (StandIns.server().store()) {
                states("W3Z0A1").addProperty("voltage", voltage);
            }
        }
    }

    @Test
    public void w3zModesShowEachOfTheFourCombinations() throws Exception {
        Activity screen = open("W3Z0A1");
        // Indexed by wmode: the report with wmode n must show modes[n].
        String[] modes = {"自动+远程模式", "手动+远程模式", "自动+本地模式", "手动+本地模式"};
        for (int wmode = 0; wmode < 4; wmode++) {
            // psource 3 is the same in every report, so the text after the separator must stay
            // fixed while the mode part changes.
            DeviceObject report = JsonUtils.parseJsonToBean("{\"devno\":\"W3Z0A1\",\"connected\":1,\"state\":1,\"wmode\":" + wmode + ",\"psource\":3}", DeviceObject.class);
            // Posting the report on EventBus is how a pushed device state reaches the open screen.
            // The assertions right after it expect the text to have changed already.
            EventBus.getDefault().post(report);
            assertEquals(modes[wmode] + " | 电池供电", text(screen, R.id.tv_wmode));
            // The switch stays enabled only for wmode 0 and is disabled for the other three modes.
            assertEquals(wmode == 0, screen.findViewById(R.id.iv_switch).isEnabled());
        }
    }

    /**
     * Counts stored timers for this device under the store lock. The timers test compares this
     * count before and after adding and deleting a timer.
     */
    private static int timers(String devNo) throws Exception {
        int count = 0;
        synchronized (StandIns.server().store()) {
            for (JsonElement timer : StandIns.server().store().getAsJsonArray("timers")) {
                count += timer.getAsJsonObject().get("devNo").getAsString().equals(devNo) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Builds a fresh row view for the position from the adapter, instead of reading an on-screen
     * child, so rows that are not laid out can be read too.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void timersAreAddedEditedSwitchedOffAndDeleted() throws Exception {
        open("QF10B2").findViewById(R.id.iv_dingshi).performClick();
        Activity screen = next();
        assertEquals(TimingActicity.class, screen.getClass());
        ListView list = screen.findViewById(R.id.lv_timers);
        // The timer count before the add. The test must end at the same count, so it can run
        // whatever timers the store already holds.
        int before = timers("QF10B2");
        // The title button opens the edit panel (lt_edit) that bt_save later hides.
        screen.findViewById(R.id.title_right).performClick();
        ((NumberPicker) screen.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) screen.findViewById(R.id.np_minute)).setValue(30);
        screen.findViewById(R.id.rb_open).performClick();
        // Checking week 1 and week 5 gives the two day labels expected in the row text.
        screen.findViewById(R.id.cb_week1).performClick();
        screen.findViewById(R.id.cb_week5).performClick();
        screen.findViewById(R.id.bt_save).performClick();
        // The new row must exist and the edit panel must have closed before the list is searched.
        StandIns.waitFor(() -> list.getAdapter().getCount() == before + 1 && screen.findViewById(R.id.lt_edit).getVisibility() == View.GONE);
        int mine = 0;
        // The position of the new timer is found by its 07:30 time, since other timers may sort
        // before it.
        while (!row(list, mine, R.id.tv_time).equals("07:30")) {
            mine++;
        }
        assertEquals("开启  周一 周五", row(list, mine, R.id.tv_todo));
        // Clicking the row loads that timer into the edit panel. Changing only the hour to 8 keeps
        // minute 30, so 07:30 becomes 08:30.
        list.performItemClick(null, mine, 0);
        ((NumberPicker) screen.findViewById(R.id.np_hour)).setValue(8);
        screen.findViewById(R.id.rb_close).performClick();
        screen.findViewById(R.id.bt_save).performClick();
        // Copied into an effectively final variable so the lambdas below can use it.
        int edited = mine;
        StandIns.waitFor(() -> row(list, edited, R.id.tv_time).equals("08:30") && row(list, edited, R.id.tv_todo).equals("关闭  周一 周五"));
        // Read from a freshly built row view, so its checked state shows the timer's enabled flag
        // as stored.
        CheckBox enable = list.getAdapter().getView(mine, null, list).findViewById(R.id.cb_enable);
        assertTrue(enable.isChecked());
        enable.performClick();
        // Rebuilds the row on each poll until the adapter reports the timer as disabled.
        StandIns.waitFor(() -> !((CheckBox) list.getAdapter().getView(edited, null, list).findViewById(R.id.cb_enable)).isChecked());
        // Calls the long-click listener directly, since the list offers no long-click helper like
        // performItemClick.
        list.getOnItemLongClickListener().onItemLongClick(list, null, mine, 0);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Waits until the list is back to its size before the add, then checks the store agrees.
        StandIns.waitFor(() -> list.getAdapter().getCount() == before);
        assertEquals(before, timers("QF10B2"));
    }

    @Test
    public void startedCountdownShowsOnTheSwitchBannerUntilStopped() throws Exception {
        Activity screen = open("QF10B2");
        // Kept so the switch screen can be paused and resumed, because the countdown banner is
        // refreshed on resume.
        ActivityController<?> switchScreen = started.get(started.size() - 1);
        screen.findViewById(R.id.tv_help).performClick();
        // The help link opens UnlinehelpActivity. The intent is taken off the queue so it does not
        // reach the next call to next().
        assertEquals(UnlinehelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The switch becomes enabled once the device's state has loaded.
        StandIns.waitFor(() -> screen.findViewById(R.id.iv_switch).isEnabled());
        // a plain QF1 breaker has no working mode: a reported one neither shows nor disables its switch
        EventBus.getDefault().post(JsonUtils.parseJsonToBean("{\"devno\":\"QF10B2\",\"connected\":1,\"wmode\":1}", DeviceObject.class));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_wmode).getVisibility());
        assertTrue(screen.findViewById(R.id.iv_switch).isEnabled());
        screen.findViewById(R.id.iv_timedown).performClick();
        Activity countdown = next();
        assertEquals(CountDownActivity.class, countdown.getClass());
        StandIns.waitFor(() -> countdown.findViewById(R.id.lt_set).getVisibility() == View.VISIBLE);
        ((NumberPicker) countdown.findViewById(R.id.np_minute)).setValue(10);
        countdown.findViewById(R.id.rb_open).performClick();
        countdown.findViewById(R.id.bt_start).performClick();
        // Pressing start finishes the countdown screen once the countdown is saved.
        StandIns.waitFor(countdown::isFinishing);
        // Pausing and resuming the switch screen makes it reload the countdown that was just
        // started.
        switchScreen.pause().resume();
        StandIns.waitFor(() -> screen.findViewById(R.id.lt_countdown).getVisibility() == View.VISIBLE);
        assertEquals("后开启", text(screen, R.id.tv_state_countdown));
        assertTrue(text(screen, R.id.countdown_textview).matches("00:(10:00|09:5\\d)"));
        // With a countdown running, the same button opens the screen in its running panel instead
        // of the set panel.
        screen.findViewById(R.id.iv_timedown).performClick();
        Activity running = next();
        StandIns.waitFor(() -> running.findViewById(R.id.lt_running).getVisibility() == View.VISIBLE);
        assertEquals("后开启", text(running, R.id.tv_todo));
        running.findViewById(R.id.bt_stop).performClick();
        // After stopping, the screen goes back to its set panel, and a resume of the switch screen
        // must hide the banner.
        StandIns.waitFor(() -> running.findViewById(R.id.lt_set).getVisibility() == View.VISIBLE);
        switchScreen.pause().resume();
        StandIns.waitFor(() -> screen.findViewById(R.id.lt_countdown).getVisibility() == View.GONE);
    }

    @Test
    public void inputShowsAlarmTodaysCountAndHistoryByDay() throws Exception {
        Activity screen = open("IN40A1");
        assertEquals(IN4Activity.class, screen.getClass());
        ImageView status = screen.findViewById(R.id.iv_status);
        // The device is in its normal state before any report.
        assertEquals(R.mipmap.in4normal, shadowOf(status.getDrawable()).getCreatedFromResId());
        // Today's trigger count is fetched after the screen opens, so it is polled.
        StandIns.waitFor(() -> text(screen, R.id.tv_todaynum).equals("今日触发: 2次"));
        // A state 1 report switches the icon to in4alarm at once.
        EventBus.getDefault().post(JsonUtils.parseJsonToBean("{\"devno\":\"IN40A1\",\"connected\":1,\"state\":1}", DeviceObject.class));
        assertEquals(R.mipmap.in4alarm, shadowOf(status.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.tv_history).performClick();
        Activity history = next();
        assertEquals(In4HistoryActivity.class, history.getClass());
        ListView list = history.findViewById(R.id.lv_history);
        // Today's history holds three entries. The first is at 12:30:45 with the alarm value, and
        // the count line counts only the two alarm entries.
        StandIns.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("12:30:45", row(list, 0, R.id.tv_time));
        assertEquals("报警", row(list, 0, R.id.tv_value));
        assertEquals("恢复正常", row(list, 1, R.id.tv_value));
        assertEquals("报警 2 次", text(history, R.id.tv_count));
        // Moves the history back one day. That day holds a single alarm, and the date line must
        // show today minus one day, as computed by TimeUtil.
        history.findViewById(R.id.tv_before).performClick();
        StandIns.waitFor(() -> list.getAdapter().getCount() == 1 && text(history, R.id.tv_count).equals("报警 1 次"));
        assertEquals(TimeUtil.getAfterDaysTime(TimeUtil.getcurrentTime2(), -1), text(history, R.id.tv_date));
    }

    @Test
    public void presenceSensorShowsAirReadingsAndTheirHistory() throws Exception {
        Activity screen = open("EXB0A1");
        assertEquals(HumanExistTouchActivity.class, screen.getClass());
        // The air readings come from the device data the screen was opened with; they are asserted
        // without waiting.
        assertEquals("24°C", text(screen, R.id.tv_wd));
        assertEquals("0.03ug/m³", text(screen, R.id.tv_jq));
        assertEquals("450ppm", text(screen, R.id.tv_co2));
        assertEquals("0.12ug/m³", text(screen, R.id.tv_tvoc));
        screen.findViewById(R.id.tv_history).performClick();
        Activity history = next();
        assertEquals(AqdHistoryActivity.class, history.getClass());
        ListView list = history.findViewById(R.id.lv_history);
        StandIns.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("24.1°C", row(list, 0, R.id.tv_value));
        ((TabLayout) history.findViewById(R.id.tl_ability)).getTabAt(2).select();
        StandIns.waitFor(() -> list.getAdapter().getCount() == 1 && row(list, 0, R.id.tv_value).equals("450ppm"));
        // Finishes the history screen, so the intent the settings click starts is the next
        // for-result start on the sensor screen.
        history.finish();
        // settings that give back only the delete flag close the screen
        screen.findViewById(R.id.title_image_right).performClick();
        // Delivers RESULT_OK with only delete=true to the request the settings icon started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("delete", true));
        assertTrue(screen.isFinishing());
    }

    /** Hands the finished activity's result to the screen that started it. */
    private void returnTo(Activity opener, Activity finished) {
        // Guards that the screen has really finished before its result is handed on.
        assertTrue(finished.isFinishing());
        // lastIntent is the request next() recorded for this screen, so it must be the same
        // screen's start. A later next() would replace it.
        shadowOf(opener).receiveResult(lastIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Parses the device's devParams string into JSON under the store lock. Returns null when the
     * device has no devParams yet, and the pad test polls on that.
     */
    private static JsonObject params(String devNo) throws Exception {
        synchronized (StandIns.server().store()) {
            for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
                JsonObject row = device.getAsJsonObject();
                if (row.get("devNo").getAsString().equals(devNo)) {
                    return row.has("devParams") ? new JsonParser().parse(row.get("devParams").getAsString()).getAsJsonObject() : null;
                }
            }
        }
        return null;
    }

    @Test
    public void smallPadKeysAndLinkedDevicesAreSavedToItsParameters() throws Exception {
        Activity screen = open("SPAD0A1");
        assertEquals(SPadActivity.class, screen.getClass());
        RecyclerView keys = screen.findViewById(R.id.recyclerview_key);
        // Four key rows are shown for this device's model.
        assertEquals(4, keys.getAdapter().getItemCount());
        try {
            // The holder for position 1 exists only after the RecyclerView has laid out.
            StandIns.waitFor(() -> keys.findViewHolderForAdapterPosition(1) != null);
            keys.findViewHolderForAdapterPosition(1).itemView.performClick();
            Activity key = next();
            assertEquals(PadTouchSetActivity.class, key.getClass());
            ((EditText) key.findViewById(R.id.et_name)).setText("回家");
            ((EditText) key.findViewById(R.id.et_instruction)).setText("场景:回家");
            key.findViewById(R.id.title_right).performClick();
            // Hands the key screen's saved result back to the pad screen, which then writes the
            // pad's parameters.
            returnTo(screen, key);
            StandIns.waitFor(() -> params("SPAD0A1") != null);
            // Index 1 of map matches the key clicked at adapter position 1.
            assertEquals("回家", params("SPAD0A1").getAsJsonArray("map").get(1).getAsJsonObject().get("name").getAsString());
            // type in the saved parameters is 4, the same as the number of keys shown.
            assertEquals(4, params("SPAD0A1").get("type").getAsInt());
            StandIns.waitFor(() -> ((TextView) keys.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_keyname)).getText().toString().equals("回家"));
            screen.findViewById(R.id.lt_adddevice).performClick();
            Activity lead = next();
            assertEquals(SpadDeviceLeadActivity.class, lead.getClass());
            ListView devices = lead.findViewById(R.id.lv_devices);
            // The two devices are chosen in this order, so the second one, at devMap index 1,
            // carries order 2.
            for (String name : new String[]{"床头插座", "客厅主灯"}) {
                for (int i = 0; i < devices.getAdapter().getCount(); i++) {
                    if (row(devices, i, R.id.tv_name).equals(name)) {
                        devices.performItemClick(null, i, 0);
                    }
                }
            }
            // The title button on the device picker returns the chosen devices.
            lead.findViewById(R.id.title_right).performClick();
            returnTo(screen, lead);
            StandIns.waitFor(() -> params("SPAD0A1").has("devMap"));
            JsonObject linked = params("SPAD0A1").getAsJsonArray("devMap").get(1).getAsJsonObject();
            assertEquals("客厅主灯", linked.get("name").getAsString());
            assertEquals(2, linked.get("order").getAsInt());
            // Saving the linked devices must keep the key name already in map.
            assertEquals("回家", params("SPAD0A1").getAsJsonArray("map").get(1).getAsJsonObject().get("name").getAsString());
            assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerview_device)).getAdapter().getItemCount());
        } finally {
            // Removes the devParams this test wrote, so the pad starts without parameters in other
            // tests.
            synchronized (StandIns.server().store()) {
                for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
                    if (device.getAsJsonObject().get("devNo").getAsString().equals("SPAD0A1")) {
                        device.getAsJsonObject().remove("devParams");
                    }
                }
            }
        }
    }

    @Test
    public void smallPadOfAnUnknownModelOpensWithoutKeys() throws Exception {
        DeviceUtils.getDevice("SPAD0A1").setProtoInfo("s999-1"); // this run's home devices, loaded anew by the next setUp
        Activity screen = open("SPAD0A1");
        assertEquals(SPadActivity.class, screen.getClass());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerview_key)).getAdapter().getItemCount());
    }

    @Test
    public void padDevicePickerOffersTheGatewaysOutputDevices() throws Exception {
        // The picker is started directly with a gateway category, gateway number and device
        // number, without going through the home grid.
        Intent intent = new Intent(app, AddAPADDevicesActivity.class).putExtra("gatewayCategory", "G54")
                .putExtra("gatewayDevno", "GW0054").putExtra("devNo", "OUT40A1");
        ActivityController<AddAPADDevicesActivity> controller = Robolectric.buildActivity(AddAPADDevicesActivity.class, intent).setup();
        started.add(controller);
        ListView rooms = controller.get().findViewById(R.id.lv_listview);
        // Rooms load asynchronously, so the test waits for at least one.
        StandIns.waitFor(() -> rooms.getAdapter().getCount() > 0);
        ListView devices = null;
        int out4 = -1;
        // Stops at the first room that holds OUT40A1, so devices still points at that room's list
        // when it is clicked.
        for (int room = 0; room < rooms.getAdapter().getCount() && out4 < 0; room++) {
            devices = rooms.getAdapter().getView(room, null, rooms).findViewById(R.id.child_listview);
            for (int i = 0; i < devices.getAdapter().getCount(); i++) {
                MyRooms.DataBean.DevicesBean device = (MyRooms.DataBean.DevicesBean) devices.getAdapter().getItem(i);
                // Every offered device, in every room scanned, must have one of these output
                // categories.
                assertTrue(device.getCategory().matches("D8|D6|OUT4|E8|E4|RGB.*|W8|DMXRGB"));
                out4 = device.getDevNo().equals("OUT40A1") ? i : out4;
            }
        }
        devices.performItemClick(null, out4, 0);
        // The click must finish with the picked device's JSON in the result's json extra.
        assertTrue(shadowOf(controller.get()).getResultIntent().getStringExtra("json").contains("\"devNo\":\"OUT40A1\""));
    }

    @Test
    public void sceneSwitchShowsItsKeysScenesAndBindsOneOnLongPress() throws Exception {
        Activity screen = open("cjkg0a1");
        // Kept so the scene switch can be resumed after the picker returns.
        ActivityController<?> sceneSwitch = started.get(started.size() - 1);
        assertEquals(SceneSwitchActivity.class, screen.getClass());
        StandIns.waitFor(() -> text(screen, R.id.tv_1).equals("回家") && text(screen, R.id.tv_4).equals("场景2"));
        // The second key's row is hidden for this device.
        assertEquals(View.GONE, screen.findViewById(R.id.rt_2).getVisibility());
        try {
            // A long press on switch_4 asks for a scene for key2, as the keyType extra shows.
            screen.findViewById(R.id.switch_4).performLongClick();
            Activity picker = next();
            assertEquals(MyScenesSelectOneActivity.class, picker.getClass());
            assertEquals("key2", lastIntent.getStringExtra("keyType"));
            ListView scenes = picker.findViewById(R.id.lv_scenes);
            StandIns.waitFor(() -> scenes.getAdapter().getCount() == 2);
            // Of the two scenes, the one clicked is whichever row shows the expected name: row 0
            // if it matches, otherwise row 1.
            scenes.performItemClick(null, row(scenes, 0, R.id.tv_name).equals("离家") ? 0 : 1, 0);
            StandIns.waitFor(picker::isFinishing);
            returnTo(screen, picker);
            // The key names are reloaded when the screen resumes.
            sceneSwitch.pause().resume();
            StandIns.waitFor(() -> text(screen, R.id.tv_4).equals("离家"));
        } finally {
            synchronized (StandIns.server().store()) {
                // Removes every key2 binding, going backwards so that removing one does not shift
                // the indexes still to be checked.
                JsonArray keys = StandIns.server().store().getAsJsonArray("padKeys");
                for (int i = keys.size() - 1; i >= 0; i--) {
                    if (keys.get(i).getAsJsonObject().get("keyType").getAsString().equals("key2")) {
                        keys.remove(i);
                    }
                }
            }
        }
    }

    /** The count the chart page of this period shows. */
    private static String total(Activity screen, int period) {
        // Looks up the page by its fragment argument, 0 to 2, among the fragments the activity's
        // manager holds.
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("fragment") == period && page.getView() != null) {
                return ((TextView) page.getView().findViewById(R.id.tv_num)).getText().toString();
            }
        }
        // Returns "" when no page for the period has a view yet, so a waitFor caller keeps
        // polling.
        return "";
    }

    @Test
    public void sensorChartsCountItsRecordsByDayWeekAndMonth() throws Exception {
        Activity screen = open("ZSD0C3");
        assertEquals(ZSPlinechartActivity.class, screen.getClass());
        TabLayout tabs = screen.findViewById(R.id.tl_periods);
        assertEquals("本月", tabs.getTabAt(2).getText().toString());
        // The device's records are counted as 2 on each of the day, week and month pages.
        StandIns.waitFor(() -> total(screen, 0).equals("2次") && total(screen, 1).equals("2次") && total(screen, 2).equals("2次"));
    }

    @Test
    public void tvDigitsReachTheRemotesGatewayOverMqtt() throws Exception {
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        try {
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            // The digits fragment is hosted in a plain FragmentActivity, so it can be tested apart
            // from its remote screen.
            TvNumberFragment digits = new TvNumberFragment();
            Bundle args = new Bundle();
            args.putString("data", JsonUtils.parseBeantojson(DeviceUtils.getDevice("IRTV0A1")));
            digits.setArguments(args);
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            started.add(host);
            // commitNow creates the fragment's view at once, so getView() is not null on the next
            // line.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, digits).commitNow();
            digits.getView().findViewById(R.id.tv7).performClick();
            // The TV_7 code reaches the stored device's states only through the MQTT path the
            // service set up.
            StandIns.waitFor(() -> states("IRTV0A1").has("code") && states("IRTV0A1").get("code").getAsString().equals("TV_7"));
        } finally {
            mqtt.destroy();
        }
    }

    @Test
    public void delayPickerReturnsSecondsAndRefusesZero() throws Exception {
        // 125 seconds, list position 3 and type 1 go in. The screen must show them and return them
        // unchanged.
        Intent intent = new Intent(app, AddDelayActivity.class).putExtra("seconds", 125).putExtra("position", 3).putExtra("type", 1);
        ActivityController<AddDelayActivity> controller = Robolectric.buildActivity(AddDelayActivity.class, intent).setup();
        started.add(controller);
        AddDelayActivity delay = controller.get();
        // 125 seconds is 2 × 60 + 5, so the two pickers show 2 and 5.
        assertEquals(2, ((NumberPicker) delay.findViewById(R.id.picker_hour)).getValue());
        assertEquals(5, ((NumberPicker) delay.findViewById(R.id.picker_minute)).getValue());
        // The title button sets the result at once; no waiting is needed.
        delay.findViewById(R.id.title_right).performClick();
        Intent result = shadowOf(delay).getResultIntent();
        assertEquals(125, result.getIntExtra("seconds", 0));
        assertEquals(3, result.getIntExtra("position", 0));
        assertEquals(1, result.getIntExtra("type", 0));
        // Opened without a seconds extra, the delay is zero, and the save button must be disabled.
        started.add(Robolectric.buildActivity(AddDelayActivity.class, new Intent(app, AddDelayActivity.class)).setup());
        assertFalse(started.get(started.size() - 1).get().findViewById(R.id.title_right).isEnabled());
    }
}
