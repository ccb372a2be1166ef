/*
 * Drives the main screen's security tab under Robolectric against the API server that StandIns
 * starts, and checks the dashboard's figures and each screen its rows open. setUp stores a login
 * token and user id, builds MainActivity and waits until home 1 and its devices are loaded;
 * tearDown destroys every screen that open() built, then the main screen. The server's JSON store
 * and HomePageFragment's static home id outlive each test, so tests change the store only while
 * holding its lock and put it back in a finally block. Helpers find the tab, pager lists and rows,
 * and read private listeners by reflection to fire load-more and pull-to-refresh.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.fragment.SecurityCenterFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.main.WebViewActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ZSPlinechartActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.AlarmDeviceLogActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.AlarmLogActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.SafetyAssessmentActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.SecyritySensorLogActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security tab of the main screen and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest extends DeclaredScreens {
    /**
     * Used through shadowOf to read the intents that taps start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SecurityCenterFragment tab;
    /**
     * Screens that open() built; tearDown takes them down before the main screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A token from a real login call against the server, so the app's authenticated requests
        // are answered.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // the home's devices as this main screen loads them, not as an earlier test left them
        HomePageFragment.myHomeDevices = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The dashboard figures asserted below are home 1's, so nothing runs before that home and
        // its device list are in place.
        StandIns.waitFor(() -> HomePageFragment.HOOMID == 1 && HomePageFragment.myHomeDevices != null);
        // Emptying the started-activity queue here lets open() and tapDevice read the intent that
        // their own tap started, not one left from startup.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() {
        // Screens opened on top are destroyed before the main screen that started them.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    private void openTab() {
        // Clicking the radio button switches tabs; idling the main looper lets the fragment
        // transaction finish, so the tab's view exists.
        activity.findViewById(R.id.rb_main_gwc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If no SecurityCenterFragment is attached, tab keeps its earlier value, which is null in
        // a new test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityCenterFragment) {
                tab = (SecurityCenterFragment) f;
            }
        }
    }

    /** Taps a dashboard row and opens the screen it starts. */
    private <T extends Activity> T open(int row, Class<T> type) {
        openTab();
        // Rows are looked up inside the tab's own view, since the ids are only unique within it.
        tab.getView().findViewById(row).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails with a NullPointerException when the tap started nothing, and with an assertion
        // error when it started another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent, so it receives the extras the tab put in it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The list of this pager page, once its fragment shows. */
    private static RecyclerView list(ViewPager pager, int page) throws Exception {
        // Takes the page's fragment from the adapter; if that fragment never gets a view, waitFor
        // fails after its 30 seconds.
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        StandIns.waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.lv_listview);
    }

    /** The row's view, scrolled into sight. */
    private static View row(RecyclerView list, int row) {
        // Scrolling and then running 100 ms of main-looper time lets layout bind the row;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    /** The position of the row of this device, once the list has rows. */
    private static int position(RecyclerView list, String devNo) throws Exception {
        // Rows arrive asynchronously, so the lookup first waits for at least one item.
        CommonRecyclerViewAdapter<?> adapter = (CommonRecyclerViewAdapter<?>) list.getAdapter();
        StandIns.waitFor(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // The adapter's item type is a wildcard, so getDevNo is called by reflection; the
            // first matching row wins.
            if (devNo.equals(item.getClass().getMethod("getDevNo").invoke(item))) {
                return i;
            }
        }
        // The message names the device number that had no row.
        throw new AssertionError(devNo);
    }

    /** How many rows of home 1 in this table pass the filter. */
    private static int ofHome1(String table, Predicate<JsonObject> filter) throws Exception {
        // Counts the rows whose homeId is 1 and that pass the filter; with d -> true this is home
        // 1's device count. The store is read without its lock.
        int count = 0;
        for (JsonElement row : StandIns.server().store().getAsJsonArray(table)) {
            count += row.getAsJsonObject().get("homeId").getAsInt() == 1 && filter.test(row.getAsJsonObject()) ? 1 : 0;
        }
        return count;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on type itself, so callers pass the class
        // that declares the field; owner is null for a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The devno of the device screen started by tapping this row. */
    private String tapDevice(RecyclerView list, int row, Class<?> screen) throws Exception {
        row(list, row).performClick();
        // A one-element array lets the waiting lambda keep the intent it polled, which a plain
        // local variable could not.
        Intent[] started = new Intent[1];
        StandIns.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // The device screen is identified by its "devno" extra.
        return started[0].getStringExtra("devno");
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static JsonArray warnings() throws Exception {
        // The live table, not a copy: whatever is added or changed here is what the server
        // answers.
        return StandIns.server().store().getAsJsonArray("warnings");
    }

    @Test
    public void dashboardShowsTheMonthTheSensorsAndTheLastEvaluationAndReloads() throws Exception {
        // Formatted in the store's own date pattern; the first ten characters, such as
        // "2024/06/05", become the warning's date, so it falls in the current month.
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        synchronized (StandIns.server().store()) {
            // One unread intrusion warning from the door sensor ZSD0C3, id 90, for home 1.
            warnings().add(new JsonParser().parse("{\"id\":90,\"homeId\":1,\"devNo\":\"ZSD0C3\",\"devName\":\"入户门磁\",\"markRead\":false,"
                    + "\"time\":\"" + now + "\",\"date\":\"" + now.substring(0, 10) + "\",\"warningType\":\"入侵报警\",\"warningContent\":\"传感器触发\"}"));
        }
        try {
            openTab();
            // The alarm count is updated only after the tab's request returns, so the check waits
            // for it before reading the others.
            StandIns.waitFor(() -> text(R.id.tv_bjnum).equals("1"));
            assertEquals("100%", text(R.id.tv_bjpercent));
            assertEquals("1", text(R.id.tv_bjdev));
            assertEquals("0", text(R.id.tv_gznum));
            // The score and the risk text come from home 1's last stored evaluation.
            assertEquals("93", text(R.id.arc_text_mark));
            assertEquals("存在轻微风险，请及时排查", text(R.id.tv_mark_level));
            // Only the "20" prefix of the year is checked, since the time is that of the stored
            // evaluation.
            assertTrue(text(R.id.tv_update_time).startsWith("更新时间:20"));
            assertEquals("报警", text(R.id.tv_mczt));
            assertEquals("未安装", text(R.id.tv_sjzt));
            assertEquals("离线", text(R.id.tv_ywjc));
        } finally {
            synchronized (StandIns.server().store()) {
                // Removes the last entry, which is the one added above as long as nothing else was
                // appended meanwhile.
                warnings().remove(warnings().size() - 1);
            }
        }
        // With the warning gone, the refresh icon must reload the count to 0 and the door sensor's
        // state to its normal text.
        tab.getView().findViewById(R.id.iv_refresh_aqcg).performClick();
        StandIns.waitFor(() -> text(R.id.tv_bjnum).equals("0"));
        assertEquals("正常", text(R.id.tv_mczt));

        activity.findViewById(R.id.rb_main_HomePage).performClick();
        // The id is changed while another tab shows, so returning to the security tab loads home
        // 2, which has no evaluation: no score and an empty update time.
        HomePageFragment.HOOMID = 2;
        activity.findViewById(R.id.rb_main_gwc).performClick();
        StandIns.waitFor(() -> text(R.id.arc_text_mark).equals("尚未评测"));
        assertEquals("未安装", text(R.id.tv_mczt));
        assertEquals("", text(R.id.tv_update_time));
    }

    @Test
    public void tappingALatestAlarmMarksItReadAndShowsItsDetails() throws Exception {
        openTab();
        RecyclerView list = tab.getView().findViewById(R.id.lv_listview);
        // The tab's latest-alarm list; the row is found by the socket's device number, not by a
        // fixed position.
        int row = position(list, "QF10B2");
        JsonObject record = null;
        // Keeps the warning whose id is 4, the socket's leakage record; record stays null if there
        // is none.
        for (JsonElement warning : warnings()) {
            record = warning.getAsJsonObject().get("id").getAsInt() == 4 ? warning.getAsJsonObject() : record;
        }
        // Copied to an effectively final local so the waiting lambda can read it.
        JsonObject leak = record;
        assertEquals("L1\t|\t床头插座", text(list, row, R.id.tv_device));
        // The flag is saved so the finally block can put the shared record back as it was.
        boolean before = leak.get("markRead").getAsBoolean();
        try {
            row(list, row).performClick();
            // The tap shows the details in a popup; its time is shown with dashes, while the store
            // keeps slashes.
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertEquals("线路漏电 32mA", ((TextView) popup.getContentView().findViewById(R.id.tv_alarmcontent)).getText().toString());
            assertEquals("2024-05-20 07:15:09", ((TextView) popup.getContentView().findViewById(R.id.tv_alarmtime)).getText().toString());
            // The server thread sets the flag once the app's mark-read call arrives, so it is read
            // under the store's lock.
            StandIns.waitFor(() -> {
                synchronized (StandIns.server().store()) {
                    return leak.get("markRead").getAsBoolean();
                }
            });
            // Once the row is marked read, its unread marker is hidden.
            assertEquals(View.INVISIBLE, row(list, row).findViewById(R.id.iv_read).getVisibility());
        } finally {
            synchronized (StandIns.server().store()) {
                leak.addProperty("markRead", before);
            }
        }
    }

    @Test
    public void alarmRecordsArePagedUnderDayHeadersAndMarkedReadOneOrAll() throws Exception {
        JsonArray warnings = warnings();
        // Every warning's read flag, in table order, so the finally block can restore each one by
        // index.
        List<Boolean> read = new ArrayList<>();
        // The number of home 1's alarm records already stored, which is how many rows the second
        // page must add.
        int alarms = ofHome1("warnings", w -> w.get("warningType").getAsString().contains("报警"));
        synchronized (StandIns.server().store()) {
            warnings.forEach(w -> read.add(w.getAsJsonObject().get("markRead").getAsBoolean()));
            for (int i = 0; i < 20; i++) {
                // Two warnings per day: i = 0 and 1 give 2024/06/01, and i = 18 and 19 give
                // 2024/06/10. Even i is at 08:00 and odd i at 09:00, with ids 100 to 119.
                String day = String.format("2024/06/%02d", 1 + i / 2);
                warnings.add(new JsonParser().parse("{\"id\":" + (100 + i) + ",\"homeId\":1,\"devNo\":\"ZSD0C3\",\"devName\":\"入户门磁\",\"markRead\":false,"
                        + "\"time\":\"" + day + " 0" + (8 + i % 2) + ":00:00\",\"date\":\"" + day + "\",\"warningType\":\"入侵报警\"}"));
            }
        }
        try {
            AlarmLogActivity screen = open(R.id.lt_bjcs, AlarmLogActivity.class);
            RecyclerView list = list(screen.findViewById(R.id.vp_viewpager), 0);
            // The 20 new June records fill the first page by themselves, so the older alarms are
            // left for load-more.
            StandIns.waitFor(() -> list.getAdapter().getItemCount() == 20);
            // Newest first, so row 0 is i = 19 (06/10 09:00). Row 1 is the same day and hides its
            // day header, while row 2 starts 06/09 and shows one.
            assertEquals("2024/06/10", text(list, 0, R.id.tv_time));
            assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_time).getVisibility());
            assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_time).getVisibility());
            // a load-more that fails (a home the stand-in does not know) skips no page on the next one
            HomePageFragment.HOOMID = 99;
            ((CommonRecyclerViewAdapter.OnLoadMoreListener) field(list.getAdapter(), CommonRecyclerViewAdapter.class, "onLoadMoreListener")).onloadmore();
            // The app's static HTTP client, read with a null owner; waiting until it has no
            // running calls makes sure the failed reply was handled before the id goes back to 1.
            OkHttpClient client = (OkHttpClient) field(null, RetrofitManager.class, "client");
            StandIns.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
            HomePageFragment.HOOMID = 1;
            ((CommonRecyclerViewAdapter.OnLoadMoreListener) field(list.getAdapter(), CommonRecyclerViewAdapter.class, "onLoadMoreListener")).onloadmore();
            // The retried load-more appends home 1's older alarms as the second page; the first of
            // them, at position 20, is dated 2024/05/20.
            StandIns.waitFor(() -> list.getAdapter().getItemCount() == 20 + alarms);
            assertEquals("2024/05/20", text(list, 20, R.id.tv_time));
            ((SwipeRefreshLayout.OnRefreshListener) field(list.getParent().getParent(), SwipeRefreshLayout.class, "mListener")).onRefresh();
            StandIns.waitFor(() -> list.getAdapter().getItemCount() == 20);

            // Row 1 is i = 18 (06/10 08:00), the next-to-last warning added; only that one becomes
            // read, and row 0's record, the last one, stays unread.
            row(list, 1).performClick();
            JsonObject second = warnings.get(warnings.size() - 2).getAsJsonObject();
            StandIns.waitFor(() -> second.get("markRead").getAsBoolean());
            assertFalse(warnings.get(warnings.size() - 1).getAsJsonObject().get("markRead").getAsBoolean());

            // The right title icon asks for confirmation; the last view whose text matches the
            // confirm label is clicked, which is expected to be the dialog's button.
            screen.findViewById(R.id.title_image_right).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ArrayList<View> ok = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
            ok.get(ok.size() - 1).performClick();
            StandIns.waitFor(() -> "已清除".equals(ShadowToast.getTextOfLatestToast()));
            // Every warning in the table is checked, not only the ones added here.
            for (int i = 0; i < warnings.size(); i++) {
                assertTrue(warnings.get(i).getAsJsonObject().get("markRead").getAsBoolean());
            }
            assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_read).getVisibility());
        } finally {
            HomePageFragment.HOOMID = 1;
            synchronized (StandIns.server().store()) {
                // The added warnings sit at the end, so trimming to the saved size removes them,
                // and the original records keep their indexes for the flag restore.
                while (warnings.size() > read.size()) {
                    warnings.remove(warnings.size() - 1);
                }
                for (int i = 0; i < read.size(); i++) {
                    warnings.get(i).getAsJsonObject().addProperty("markRead", read.get(i));
                }
            }
        }
    }

    @Test
    public void alarmDevicesOpenTheDeviceOrSayItWasDeleted() throws Exception {
        AlarmDeviceLogActivity screen = open(R.id.lt_bjsb, AlarmDeviceLogActivity.class);
        RecyclerView list = list(screen.findViewById(R.id.vp_viewpager), 0);
        // ZSW0F7 has an alarm row, but tapping it only shows a toast saying the device was
        // deleted, and no screen opens.
        int deleted = position(list, "ZSW0F7");
        assertEquals("卫生间水浸", text(list, deleted, R.id.tv_warn));
        row(list, deleted).performClick();
        assertEquals("该设备已删除", ShadowToast.getTextOfLatestToast());
        int socket = position(list, "QF10B2");
        assertEquals("床头插座", text(list, socket, R.id.tv_warn));
        // A device that still exists opens its switch screen, with its number passed as the devno
        // extra.
        assertEquals("QF10B2", tapDevice(list, socket, SwitchActivity.class));
    }

    @Test
    public void sensorsShowATabPerGroupFromTheRowTappedAndOpenTheDevice() throws Exception {
        SecyritySensorLogActivity screen = open(R.id.lt_yqjc, SecyritySensorLogActivity.class);
        ViewPager pager = screen.findViewById(R.id.vp_viewpager);
        // The pager's adapter is set only after the sensor groups load.
        StandIns.waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        // The screen opens on the page of the group whose dashboard row was tapped, page 3 of 4.
        assertEquals(3, pager.getCurrentItem());
        RecyclerView list = list(pager, 3);
        int gas = position(list, "ZSG0E5");
        assertEquals("厨房燃气", text(list, gas, R.id.tv_warn));
        // The gas sensor's row shows its fault state before the tap opens its line-chart screen.
        assertEquals("故障", text(list, gas, R.id.tv_state));
        assertEquals("ZSG0E5", tapDevice(list, gas, ZSPlinechartActivity.class));
    }

    @Test
    public void evaluationRevealsTheChecksCountsUpAndCanRunAgainEvenAfterAFailure() throws Exception {
        JsonArray evaluations = StandIns.server().store().getAsJsonArray("evaluations");
        // The stored evaluation count, so the finally block can remove whatever a run adds.
        int stored = evaluations.size();
        try {
            SafetyAssessmentActivity screen = open(R.id.arc_progress, SafetyAssessmentActivity.class);
            TextView button = screen.findViewById(R.id.tv_update);
            // The button stays disabled while the check runs and reveals its results.
            assertFalse(button.isEnabled());
            StandIns.waitFor(() -> {
                // Each round moves the main looper three seconds ahead, so the app's timed reveal
                // of each check goes on until the button is enabled again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                return button.isEnabled();
            });
            RecyclerView checks = screen.findViewById(R.id.rv_recyclerview);
            // The first check counts all of home 1's stored devices, for example "12个设备" when
            // twelve are stored.
            assertEquals(ofHome1("devices", d -> true) + "个设备", text(checks, 0, R.id.tv_problem));
            assertEquals("1次漏电", text(checks, 1, R.id.tv_problem));
            assertEquals("93", ((TextView) screen.findViewById(R.id.arc_text_mark)).getText().toString());
            assertEquals("存在轻微风险，请及时排查", ((TextView) screen.findViewById(R.id.tv_levelrisk)).getText().toString());
            // A completed run stores exactly one new evaluation.
            assertEquals(stored + 1, evaluations.size());

            // Home 99 is unknown to the server, so this run fails; the button must still come back
            // enabled, with its retry text.
            HomePageFragment.HOOMID = 99;
            button.performClick();
            assertFalse(button.isEnabled());
            StandIns.waitFor(button::isEnabled);
            assertEquals("重新检测", button.getText().toString());
        } finally {
            HomePageFragment.HOOMID = 1;
            synchronized (StandIns.server().store()) {
                while (evaluations.size() > stored) {
                    evaluations.remove(evaluations.size() - 1);
                }
            }
        }
    }

    @Test
    public void alarmAnalysisOpensTheAssetPageAndHandsItTheHomeAndToken() throws Exception {
        WebViewActivity screen = open(R.id.lt_gjfenxi, WebViewActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("告警分析", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        // The local asset page with the security route after the hash.
        String page = "file:///android_asset/index.html#/security";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if index.html is not packaged, which would fail the test.
        app.getAssets().open("index.html").close();
        // Robolectric's WebView runs no page, so the page-finished callback is called by hand to
        // make the activity pass its values to the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // The page gets the home id "1", the stored token and the API host from the system
        // property, in that order.
        assertEquals("javascript:setIdAndToken(\"1\",\"" + SPutils.get("token") + "\",\"" + System.getProperty("api.host") + "\")",
                shadowOf(web).getLastLoadedUrl());
    }
}
