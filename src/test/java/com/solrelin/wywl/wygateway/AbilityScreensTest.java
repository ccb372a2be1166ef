/*
 * Before each test, setUp starts MainActivity logged in from values put in SPutils, creates
 * MQTTService and waits until the server object from StandIns reports the app's subscription. Each
 * test then opens a device screen from the home grid. Helpers find a screen's controls by position
 * in the lt_abilities column: a label row, then the control right after it. After acting on a
 * control, a test polls with StandIns.waitFor until the label shows the new value, then reads the
 * device's states from the server's JSON store to check what was written. Every activity started
 * is collected so tearDown can shut it down.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.BaseAbilityActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceSettingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.FloorHeatingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MCCBActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchConditionerActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchLockActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchModeKeyActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchMusicActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchPADNewActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchSmartLightActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchTcurtainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchVideoPlayActivity;
import com.solrelin.wywl.wygateway.module.pagehome.UnlinehelpActivity;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screens made from abilities, opened from the home grid and driven against the
 * stand-in: a control changes the stored state and the screen shows what the gateway reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AbilityScreensTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private HomePageFragment home;
    private ServiceController<MQTTService> mqtt;

    @Before
    public void setUp() throws Exception {
        // The subscription awaited below, app_10001_ plus this uuid, is named from these same
        // values; a new uuid on each run keeps that topic distinct.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        home = (HomePageFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        // Tabs of rooms appearing means the home page has loaded; open() relies on tab 0 being
        // there.
        StandIns.waitFor(() -> tabs().getTabCount() > 0);
        mqtt = Robolectric.buildService(MQTTService.class).create();
        StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
        Thread.sleep(300);
    }

    @After
    public void tearDown() {
        // The service is destroyed first. Each started activity then runs through pause, stop and
        // destroy in the order it was started, and finishAll clears whatever ActivityManageUtils
        // still tracks.
        mqtt.destroy();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
    }

    private TabLayout tabs() {
        return home.getView().findViewById(R.id.tl_rooms);
    }

    /** Opens the device of this name from the page of all devices; the screen it starts. */
    @SuppressWarnings("unchecked")
    private BaseAbilityActivity open(String name) throws Exception {
        // Empties the queue of started intents so the one read after the click is the screen that
        // click opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
        tabs().getTabAt(0).select();
        StandIns.waitFor(() -> grid() != null);
        StandIns.homeCard(grid(), name).performClick();
        // peek rather than get, so the intent stays queued for the next line to take.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The activity class named in the intent is built with that same intent, so the screen
        // gets the extras the home card put in. It goes into started so tearDown destroys it.
        ActivityController<? extends BaseAbilityActivity> screen = Robolectric.buildActivity(
                (Class<? extends BaseAbilityActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        started.add(screen);
        return screen.get();
    }

    private RecyclerView grid() {
        return StandIns.homeGrid(home, 0);
    }

    /** The view of this type that follows the row whose text starts with this name. */
    private <T extends View> T control(BaseAbilityActivity screen, String name, Class<T> type) {
        ViewGroup rows = screen.findViewById(R.id.lt_abilities);
        // The loop stops one short of the end so i + 1 is always a valid child. startsWith lets
        // name match a label such as 亮度：40, and the first label whose following view has the
        // wanted type wins.
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            if (label(rows.getChildAt(i)).startsWith(name) && type.isInstance(rows.getChildAt(i + 1))) {
                return type.cast(rows.getChildAt(i + 1));
            }
        }
        throw new AssertionError("no " + name);
    }

    private Button button(BaseAbilityActivity screen, String text) {
        ViewGroup rows = screen.findViewById(R.id.lt_abilities);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Unlike control(), this needs an exact match on the button's own text.
            if (rows.getChildAt(i) instanceof Button && label(rows.getChildAt(i)).equals(text)) {
                return (Button) rows.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Moves the slider of this row to progress as a user does, then waits for the report. */
    private void slide(BaseAbilityActivity screen, String name, int progress, String shows) throws Exception {
        SeekBar seek = control(screen, name, SeekBar.class);
        // setProgress from code does not call onStopTrackingTouch, so the listener the screen
        // registered is called directly, as the end of a drag would.
        seek.setProgress(progress);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        StandIns.waitFor(() -> shown(screen, name).equals(shows));
    }

    /** Presses the switch of this row and waits until the row shows the state reported back. */
    private int toggle(BaseAbilityActivity screen, String name, String devNo, String field) throws Exception {
        // If the field held 0, the wait is for name：开 and the store must then hold 1; from 1 it
        // waits for name：关 and expects 0.
        int before = stored(devNo, field).getAsInt();
        control(screen, name, ImageView.class).performClick();
        StandIns.waitFor(() -> shown(screen, name).equals(name + (before == 0 ? "：开" : "：关")));
        assertEquals(1 - before, stored(devNo, field).getAsInt());
        return before;
    }

    private String shown(BaseAbilityActivity screen, String name) {
        ViewGroup rows = screen.findViewById(R.id.lt_abilities);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Returns the first label starting with name, or an empty string when none does, which
            // keeps waitFor polling rather than failing.
            if (label(rows.getChildAt(i)).startsWith(name)) {
                return label(rows.getChildAt(i));
            }
        }
        return "";
    }

    private static String label(View view) {
        // Non-text views count as an empty label; Button extends TextView, so buttons have labels
        // too.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private JsonElement stored(String devNo, String field) throws Exception {
        // Reads under the store object's lock, the same one the camera test holds while restoring
        // devParams. An unknown devNo yields null, and callers then fail on getAsInt.
        synchronized (StandIns.server().store()) {
            for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
                JsonObject row = device.getAsJsonObject();
                if (row.get("devNo").getAsString().equals(devNo)) {
                    return row.getAsJsonObject("states").get(field);
                }
            }
        }
        return null;
    }

    private JsonObject camera() throws Exception {
        // Takes no lock itself; both of its callers hold the store's lock around it.
        for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("devNo").getAsString().equals("CAM0C4")) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    private String storedParams() throws Exception {
        synchronized (StandIns.server().store()) {
            // devParams is a JSON string, so the tests check it by substring.
            return camera().get("devParams").getAsString();
        }
    }

    @Test
    public void everySeededCategoryOpensItsScreenFromTheGrid() throws Exception {
        // Each pair is a device name on the home grid and the simple class name of the screen its
        // card must open; the name also serves as the assertion message.
        String[][] screens = {
                {"客厅主灯", "SwitchSmartLightActivity"}, {"客厅筒灯", "SwitchDimmingActivity"}, {"主卧筒灯", "SwitchDimmingActivity"},
                {"餐厅吊灯", "SwitchDimmingActivity"}, {"床头台灯", "SwitchDimmingActivity"}, {"氛围彩灯", "SwitchRGBActivity"},
                {"床头灯带", "SwitchRGBActivity"}, {"吊顶灯带", "SwitchRGBActivity"}, {"餐边插座", "SwitchSocketActivity"},
                {"床头无线开关", "SwitchModeKeyActivity"}, {"过道开关", "LisActivity"}, {"阳台面板", "SwitchZelpPadActivity"},
                {"卧室面板", "SwitchPADNewActivity"}, {"客厅多功能面板", "SwitchMPADNewActivity"}, {"玄关情景面板", "PPadActivity"},
                {"门厅面板", "PPadActivity"}, {"餐厅面板", "ApadOnOffActivity"}, {"客厅窗帘", "SwitchTcurtainActivity"},
                {"主卧窗帘", "SwitchW8IntelligentCurtainActivity"}, {"次卧窗帘", "SwitchW8IntelligentCurtainActivity"},
                {"书房窗帘", "SwitchIntelligentCurtainActivity"}, {"客厅空调", "SwitchConditionerActivity"},
                {"主卧空调", "SwitchConditionerActivity"}, {"客厅地暖", "FloorHeatingActivity"}, {"新风系统", "NewAirFlyActivity"},
                {"主卧温湿度", "RSTemActivity"}, {"客厅空气", "AqdActivity"}, {"配电箱电弧探测", "FaultArcActivity"},
                {"厨房回路电弧探测", "FaultArcActivity"}, {"总进线断路器", "MCCBActivity"}, {"入户门锁", "SwitchLockActivity"},
                {"客厅音乐", "SwitchMusicActivity"}, {"客厅摄像头", "SwitchVideoPlayActivity"}};
        for (String[] each : screens) {
            BaseAbilityActivity screen = open(each[0]);
            assertEquals(each[0], each[1], screen.getClass().getSimpleName());
            // Every screen must also show the device name in its title bar and have at least one
            // ability row.
            assertEquals(each[0], ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
            assertTrue(each[0], ((ViewGroup) screen.findViewById(R.id.lt_abilities)).getChildCount() > 0);
        }
    }

    @Test
    public void lightSwitchesAndDimsAndShowsWhatItReports() throws Exception {
        BaseAbilityActivity screen = open("客厅主灯");
        assertEquals(SwitchSmartLightActivity.class, screen.getClass());
        assertEquals("客厅主灯", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        assertEquals("智能灯 · 在线", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
        toggle(screen, "开关", "ZIL00A1", "state");
        // Picks whichever of 40 and 70 differs from the current slider value, so the move is
        // always a real change.
        int lum = control(screen, "亮度", SeekBar.class).getProgress() == 40 ? 70 : 40;
        slide(screen, "亮度", lum, "亮度：" + lum);
        assertEquals(lum, stored("ZIL00A1", "lum").getAsInt());
        screen.findViewById(R.id.title_image_right).performClick();
        // The right title image opens DeviceSettingActivity, and its data extra must be JSON
        // naming this device's devNo.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getStringExtra("data").contains("\"devNo\":\"ZIL00A1\""));
    }

    @Test
    public void wirelessSwitchTogglesOnlyTheKeyPressed() throws Exception {
        BaseAbilityActivity screen = open("床头无线开关");
        assertEquals(SwitchModeKeyActivity.class, screen.getClass());
        int other = stored("TUWX0A5", "switch1").getAsInt();
        toggle(screen, "按键2", "TUWX0A5", "switch2");
        // Key 1 must keep whatever it held before key 2 was pressed.
        assertEquals(other, stored("TUWX0A5", "switch1").getAsInt());
    }

    @Test
    public void curtainOpensOrClosesAndMovesToAPosition() throws Exception {
        BaseAbilityActivity screen = open("客厅窗帘");
        assertEquals(SwitchTcurtainActivity.class, screen.getClass());
        int state = stored("ZIW0A8", "state").getAsInt();
        // The button offered is the one that reverses the stored state: 关闭 when state is 1, 打开
        // otherwise. It must not be selected until pressed.
        Button press = button(screen, state == 1 ? "关闭" : "打开");
        assertTrue(!press.isSelected());
        press.performClick();
        StandIns.waitFor(press::isSelected);
        assertEquals(state == 1 ? 0 : 1, stored("ZIW0A8", "state").getAsInt());
        // Alternates between 30 and 60 for the same reason as the light's brightness.
        int position = stored("ZIW0A8", "position").getAsInt() == 30 ? 60 : 30;
        slide(screen, "位置", position, "位置：" + position);
        assertEquals(position, stored("ZIW0A8", "position").getAsInt());
    }

    @Test
    public void conditionerChangesModeAndSetsTemperatureWithinItsRange() throws Exception {
        BaseAbilityActivity screen = open("客厅空调");
        assertEquals(SwitchConditionerActivity.class, screen.getClass());
        // Mode 1 is read as cooling, and pressing 制热 from there must store 4; any other mode leads
        // to pressing 制冷, which must store 1.
        boolean cooling = stored("ACC0B1", "mode").getAsString().equals("1");
        button(screen, cooling ? "制热" : "制冷").performClick();
        // Waits until the pressed mode button is selected and the other one no longer is.
        StandIns.waitFor(() -> button(screen, cooling ? "制热" : "制冷").isSelected() && !button(screen, cooling ? "制冷" : "制热").isSelected());
        assertEquals(cooling ? "4" : "1", stored("ACC0B1", "mode").getAsString());
        // The slider covers 16 to 30 degrees as progress 0 to 14, so 24 degrees, for example, is
        // progress 8.
        assertEquals(30 - 16, control(screen, "温度", SeekBar.class).getMax());
        int temp = stored("ACC0B1", "temp").getAsInt() == 21 ? 24 : 21;
        slide(screen, "温度", temp - 16, "温度：" + temp);
        assertEquals(temp, stored("ACC0B1", "temp").getAsInt());
    }

    @Test
    public void panelKeyShowsTheStateItsGatewayReports() throws Exception {
        BaseAbilityActivity screen = open("卧室面板");
        assertEquals(SwitchPADNewActivity.class, screen.getClass());
        toggle(screen, "按键3", "PAD0B6", "switch3");
    }

    @Test
    public void panelKeyFourGoesOnAndThenOff() throws Exception {
        BaseAbilityActivity screen = open("PAD0F6");
        assertEquals(SwitchPADNewActivity.class, screen.getClass());
        int before = toggle(screen, "按键4", "PAD0F6", "switch4");
        // The second toggle returns the value left by the first, 1 - before, so this checks that
        // the key went both ways.
        assertEquals(1 - before, toggle(screen, "按键4", "PAD0F6", "switch4"));
    }

    @Test
    public void colourSlidersShowTheStoredChannelsAndSetOnlyTheirOwn() throws Exception {
        BaseAbilityActivity screen = open("吊顶灯带");
        String[] channels = {"red", "green", "blue", "white"};
        int[] stored = new int[4];
        for (int i = 0; i < 4; i++) {
            stored[i] = stored("RGBW0D2", channels[i]).getAsInt();
        }
        // The colour label lists the red, green, blue and white values joined by " / ".
        assertEquals("颜色：" + stored[0] + " / " + stored[1] + " / " + stored[2] + " / " + stored[3], shown(screen, "颜色"));
        ViewGroup rows = screen.findViewById(R.id.lt_abilities);
        // The four sliders follow the colour label in channel order, so first is red, and first +
        // 2 and first + 3 are blue and white.
        int first = rows.indexOfChild(control(screen, "颜色", SeekBar.class));
        assertEquals(stored[3], ((SeekBar) rows.getChildAt(first + 3)).getProgress());
        SeekBar blue = (SeekBar) rows.getChildAt(first + 2);
        // Picks 90 or 30, whichever differs from the stored blue.
        int to = stored[2] == 90 ? 30 : 90;
        blue.setProgress(to);
        shadowOf(blue).getOnSeekBarChangeListener().onStopTrackingTouch(blue);
        // Only the blue figure in the label may change; the stored white is checked as well.
        StandIns.waitFor(() -> shown(screen, "颜色").equals("颜色：" + stored[0] + " / " + stored[1] + " / " + to + " / " + stored[3]));
        assertEquals(to, stored("RGBW0D2", "blue").getAsInt());
        assertEquals(stored[3], stored("RGBW0D2", "white").getAsInt());
    }

    @Test
    public void seededLockAndFloorHeatingShowTheirControls() throws Exception {
        BaseAbilityActivity screen = open("ZIDL0A1");
        assertEquals(SwitchLockActivity.class, screen.getClass());
        boolean open = stored("ZIDL0A1", "state").getAsInt() == 1;
        // 上锁 is offered when state 1 is stored and must then store 0; otherwise 开锁 must store 1.
        Button press = button(screen, open ? "上锁" : "开锁");
        press.performClick();
        StandIns.waitFor(press::isSelected);
        assertEquals(open ? 0 : 1, stored("ZIDL0A1", "state").getAsInt());
        // A second screen is opened in the same test; both stay in started until tearDown.
        BaseAbilityActivity heating = open("FHT0A1");
        assertEquals(FloorHeatingActivity.class, heating.getClass());
        toggle(heating, "开关", "FHT0A1", "state");
    }

    @Test
    public void offlineDeviceShowsHelpInsteadOfControls() throws Exception {
        BaseAbilityActivity screen = open("总进线断路器");
        assertEquals(MCCBActivity.class, screen.getClass());
        assertEquals("塑壳断路器 · 离线", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
        // For an offline device, the outline block with its help link is shown and the ability
        // rows are gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.include_outline).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lt_abilities).getVisibility());
        screen.findViewById(R.id.tv_help).performClick();
        assertEquals(UnlinehelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicVolumeFollowsTheSlider() throws Exception {
        BaseAbilityActivity screen = open("客厅音乐");
        assertEquals(SwitchMusicActivity.class, screen.getClass());
        // Picks 50 or 20, whichever differs from the stored volume.
        int volume = stored("MP0C3", "volume").getAsInt() == 50 ? 20 : 50;
        slide(screen, "音量", volume, "音量：" + volume);
        assertEquals(volume, stored("MP0C3", "volume").getAsInt());
    }

    @Test
    public void cameraSwitchesDefenseAndClosesItsLiveView() throws Exception {
        // devParams is saved first and put back in finally, under the store lock, so the defense
        // and live changes made here do not stay in the store for other tests.
        String params = storedParams();
        try {
            BaseAbilityActivity screen = open("客厅摄像头");
            assertEquals(SwitchVideoPlayActivity.class, screen.getClass());
            control(screen, "布防", ImageView.class).performClick();
            StandIns.waitFor(() -> shown(screen, "布防").equals("布防：开"));
            assertTrue(storedParams().contains("\"defense\":\"yes\""));
            // Live view is expected to be on at the start, so the later click turns it off.
            assertEquals("直播：开", shown(screen, "直播"));
            control(screen, "直播", ImageView.class).performClick();
            StandIns.waitFor(() -> shown(screen, "直播").equals("直播：关"));
            assertTrue(storedParams().contains("\"openlive\":\"no\""));
        } finally {
            synchronized (StandIns.server().store()) {
                camera().addProperty("devParams", params);
            }
        }
    }
}
