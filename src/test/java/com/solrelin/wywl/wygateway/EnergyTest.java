/*
 * Drives the app's energy screens under Robolectric against a JSON store served by
 * StandIns.server(), checking that each screen shows what the store holds and that its saves
 * change the store. setUp signs in as user 10001 with home 1, and tearDown finishes the tracked
 * activities. Tests that change the store copy the rows they touch first and put them back in a
 * finally block, so every test starts from the same data. A click's started intent is read with
 * next, and the target activity is built from that intent; results go back through receiveResult.
 * Network loads are awaited by polling conditions with StandIns.waitFor.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.bean.GatewaysOfHome;
import com.solrelin.wywl.wygateway.module.electricalbox.AddElectricBoxActivity;
import com.solrelin.wywl.wygateway.module.electricalbox.AddElectricRoadActivity;
import com.solrelin.wywl.wygateway.module.electricalbox.ElectricalRoadManageActivity;
import com.solrelin.wywl.wygateway.module.electricalbox.ElectricalboxManageActivity;
import com.solrelin.wywl.wygateway.module.electricalbox.LinkElectricRoadDeviceActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.electricstorage.EleEnergySetActivity;
import com.solrelin.wywl.wygateway.module.electricstorage.FixedPriceActivity;
import com.solrelin.wywl.wygateway.module.electricstorage.PeakandValleyPriceSetActivity;
import com.solrelin.wywl.wygateway.module.electricstorage.PeakandValleypriceActivity;
import com.solrelin.wywl.wygateway.module.electricstorage.TariffsetActivity;
import com.solrelin.wywl.wygateway.module.electricstorage.LinkElectricRoadActivity;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.pagehome.EnergyStatisticsActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.StatisticWebViewActivity;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticActivity;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentDay;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentMonth;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticFragmentWeek;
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
import org.robolectric.shadows.ShadowToast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test builds its screens by hand; the shadow application records started activities instead
 * of launching them, so a test moves from screen to screen explicitly.
 */
@RunWith(RobolectricTestRunner.class)
public class EnergyTest extends DeclaredScreens {
    /**
     * The Robolectric application, whose shadow holds the started intents, the latest popup window
     * and the granted permissions read by the helpers below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The token and user id come before any screen is built, because the screens read them
        // from SPutils when they send requests.
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // Home 1 is set both in the preferences and in HomePageFragment's static fields; the store
        // rows this class reads are looked up with homeId "1", so these values must agree.
        SPutils.putInt("homeid2", 1);
        HomePageFragment.HOOMID = 1;
        HomePageFragment.DefaultRoomid = 11;
    }

    @After
    public void tearDown() {
        // Finishes the activities ActivityManageUtils holds, so screens started by one test do not
        // carry into the next.
        ActivityManageUtils.finishAll();
    }

    /** The fragment of this class shown by the activity, at any depth. */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // The activity must be a support FragmentActivity; any other activity makes this cast
        // throw ClassCastException.
        return find(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    /**
     * Searches depth first: each fragment of the manager is tested, then its child fragments,
     * before moving to the next sibling. It returns null when nothing matches, for example before
     * a pager has attached the page.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // The class must match exactly, so a subclass of the requested type is not found.
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The points of a statistics page's chart, once drawn. */
    private static LineChartData chart(Fragment page) {
        // Returns null while the page is missing or its view is not yet created, so callers can
        // poll this without a NullPointerException.
        return page == null || page.getView() == null ? null : ((LineChartView) page.getView().findViewById(R.id.line_chart)).getLineChartData();
    }

    private static int points(Fragment page) {
        LineChartData data = chart(page);
        // Counts the values of the first line only, and gives 0 while no line exists; the day page
        // reaches 24, one value per hour.
        return data == null || data.getLines().isEmpty() ? 0 : data.getLines().get(0).getValues().size();
    }

    /** The day's power use of the home, as the store's hourly figures of the counted circuits' devices sum it. */
    private static double homeDay() throws Exception {
        // Adds every hour of every powerUse row, but only where the row's device belongs to a
        // circuit with enableStatistics true; a device without a circuit adds 0.
        double sum = 0;
        // The store is read under its own lock, the same lock every helper here takes before
        // reading or changing it.
        synchronized (StandIns.server().store()) {
            for (JsonElement use : StandIns.server().store().getAsJsonArray("powerUse")) {
                // storeRow yields the first circuit with this devNo, so when two circuits share a
                // device only the first one's flag decides.
                JsonObject circuit = storeRow("circuits", "devNo", use.getAsJsonObject().get("devNo").getAsString());
                for (JsonElement hour : use.getAsJsonObject().getAsJsonArray("hours")) {
                    // Here a matching circuit must carry enableStatistics, whereas counted treats
                    // a missing flag as false.
                    sum += circuit != null && circuit.get("enableStatistics").getAsBoolean() ? hour.getAsDouble() : 0;
                }
            }
        }
        return sum;
    }

    @Test
    public void statisticsDrawTheHomesPowerByDayWeekAndMonth() throws Exception {
        // setup() runs the activity through create, start and resume, so the statistics pages are
        // attached and begin loading.
        Activity activity = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        // The day page is ready once its chart has 24 points; before that its total text may still
        // be empty.
        StandIns.waitFor(() -> points(fragment(activity, StatisticFragmentDay.class)) == 24);
        Fragment day = fragment(activity, StatisticFragmentDay.class);
        // Both sides are formatted with the default locale and two decimals; for example, hours
        // summing to 3.456 give "3.46 kWh".
        assertEquals(String.format(Locale.getDefault(), "%.2f kWh", homeDay()),
                ((TextView) day.getView().findViewById(R.id.tv_num)).getText().toString());
        // The week chart has one point per weekday, and its first x label must be 周一.
        StandIns.waitFor(() -> points(fragment(activity, StatisticFragmentWeek.class)) == 7);
        List<AxisValue> week = chart(fragment(activity, StatisticFragmentWeek.class)).getAxisXBottom().getValues();
        assertEquals("周一", new String(week.get(0).getLabelAsChars()));
        // The month chart has one point per day of the current month, for example 30 in a 30-day
        // month.
        int days = LocalDate.now().lengthOfMonth();
        StandIns.waitFor(() -> points(fragment(activity, StatisticFragmentMonth.class)) == days);
        // The price icon only records an intent to open EleEnergySetActivity; no settings screen
        // is built here.
        activity.findViewById(R.id.iv_setprice).performClick();
        assertEquals(EleEnergySetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Pops the oldest started intent that has not been read yet and checks its target. The intent
     * is returned so that the next activity is built with the same extras.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row view the list's adapter makes for this position. */
    private static View row(ListView list, int position) {
        // Passing no convertView makes the adapter inflate a fresh row from its current data, even
        // when the list has not been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each circuit id of the store with whether it is counted in statistics. */
    private static Map<String, Boolean> counted() throws Exception {
        // Maps each circuit id, as a string, to its statistics flag, with a missing flag read as
        // false; tests compare such maps before and after a save and restore from them.
        Map<String, Boolean> counted = new HashMap<>();
        synchronized (StandIns.server().store()) {
            for (JsonElement circuit : StandIns.server().store().getAsJsonArray("circuits")) {
                JsonObject row = circuit.getAsJsonObject();
                counted.put(row.get("id").getAsString(), row.has("enableStatistics") && row.get("enableStatistics").getAsBoolean());
            }
        }
        return counted;
    }

    /**
     * Compares the field's string form, so numeric ids match strings such as "3". It returns null
     * when no row matches, and throws if a row lacks the field.
     */
    private static JsonObject storeRow(String table, String field, String value) throws Exception {
        synchronized (StandIns.server().store()) {
            for (JsonElement row : StandIns.server().store().getAsJsonArray(table)) {
                if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void energySettingsCountTheTickedCircuitsAndReopeningShowsThem() throws Exception {
        // This snapshot serves both for the expected counts and for putting every flag back in the
        // finally block.
        Map<String, Boolean> before = counted();
        try {
            ActivityController<EleEnergySetActivity> controller = Robolectric.buildActivity(EleEnergySetActivity.class).setup();
            EleEnergySetActivity settings = controller.get();
            // A calcType of 0 shows 固定电价 and any other value shows 峰谷电价.
            String mode = storeRow("powerPrices", "homeId", "1").get("calcType").getAsInt() == 0 ? "固定电价" : "峰谷电价";
            // The count label is the number of true flags followed by 个线路; for example, two
            // counted circuits give "2个线路".
            StandIns.waitFor(() -> text(settings, R.id.tv_road).equals(before.values().stream().filter(b -> b).count() + "个线路")
                    && text(settings, R.id.tv_tariffset).equals(mode));

            // The circuits row opens LinkElectricRoadActivity, which lists boxes, each with a
            // nested list of its circuits.
            settings.findViewById(R.id.lt_roadset).performClick();
            LinkElectricRoadActivity link = Robolectric.buildActivity(LinkElectricRoadActivity.class, next(LinkElectricRoadActivity.class)).setup().get();
            ListView boxes = link.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> named(boxes, "入户配电箱") >= 0);
            // The circuit list sits inside the box's row, so it is taken from a freshly made row
            // view.
            ListView circuits = row(boxes, named(boxes, "入户配电箱")).findViewById(R.id.child_listview);
            // the second circuit of the home's box, 照明 (id 3)
            circuits.performItemClick(null, 1, 0);
            // Saving finishes the screen, and only then does the store hold the new flags.
            link.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(link::isFinishing);
            Map<String, Boolean> after = counted();
            // Only circuit 3 flips, and circuit 2 of the same box keeps its flag, so a tap toggles
            // one circuit and leaves the others alone.
            assertEquals(!before.get("3"), after.get("3"));
            assertEquals(before.get("2"), after.get("2"));

            // A second instance, built without an intent, has to read its ticks back from the
            // store.
            LinkElectricRoadActivity again = Robolectric.buildActivity(LinkElectricRoadActivity.class).setup().get();
            ListView list = again.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> named(list, "入户配电箱") >= 0);
            ListView ticks = row(list, named(list, "入户配电箱")).findViewById(R.id.child_listview);
            for (int i = 0; i < ticks.getAdapter().getCount(); i++) {
                CircuitListBean circuit = (CircuitListBean) ticks.getAdapter().getItem(i);
                ImageView check = row(ticks, i).findViewById(R.id.check_view);
                // A counted circuit shows home_my_current and an uncounted one shows
                // home_my_currentunselect.
                assertEquals(after.get(String.valueOf(circuit.getId())) ? R.mipmap.home_my_current : R.mipmap.home_my_currentunselect,
                        shadowOf(check.getDrawable()).getCreatedFromResId());
            }
            // Pausing and resuming the settings screen makes it reload, and the count label must
            // follow the new flags.
            controller.pause().resume();
            StandIns.waitFor(() -> text(settings, R.id.tv_road).equals(after.values().stream().filter(b -> b).count() + "个线路"));
        } finally {
            // Every snapshotted flag is written back even if the test failed; a circuit that had
            // no flag now gets false.
            for (Map.Entry<String, Boolean> circuit : before.entrySet()) {
                storeRow("circuits", "id", circuit.getKey()).addProperty("enableStatistics", circuit.getValue());
            }
        }
    }

    /** Picks the item at this position of the bottom popup list the screen shows. */
    private void pick(int position) {
        // The list is taken from the latest popup window, so the popup must have been opened just
        // before; position 0 is the first option.
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_listview);
        list.performItemClick(null, position, 0);
    }

    /** The home's price settings as stored, put back by restorePrices. */
    private static JsonObject prices() throws Exception {
        // The copy is deep, so later edits to the stored row leave the snapshot unchanged.
        return storeRow("powerPrices", "homeId", "1").deepCopy();
    }

    private static void restorePrices(JsonObject saved) throws Exception {
        synchronized (StandIns.server().store()) {
            // Removes the current home-1 row, if there is one, and appends the saved copy, so the
            // restored row ends up last in the array.
            StandIns.server().store().getAsJsonArray("powerPrices").remove(storeRow("powerPrices", "homeId", "1"));
            StandIns.server().store().getAsJsonArray("powerPrices").add(saved);
        }
    }

    @Test
    public void tariffSavesAFixedPriceAndShowsIt() throws Exception {
        JsonObject saved = prices();
        try {
            TariffsetActivity tariff = Robolectric.buildActivity(TariffsetActivity.class).setup().get();
            String mode = saved.get("calcType").getAsInt() == 0 ? "固定电价" : "峰谷电价";
            // The tariff screen first shows the stored mode before any change is made.
            StandIns.waitFor(() -> text(tariff, R.id.tv_road).equals(mode));
            tariff.findViewById(R.id.lt_roadset).performClick();
            // Choosing the first option switches to a fixed price, and the price label shows the
            // stored fixedPrice at once.
            pick(0);
            assertEquals("固定电价", text(tariff, R.id.tv_road));
            assertEquals(saved.get("fixedPrice").getAsString(), text(tariff, R.id.tv_tariffset));

            tariff.findViewById(R.id.lt_tariffset).performClick();
            // The intent is kept so the price screen's result can be handed back to the tariff
            // screen.
            Intent opened = next(FixedPriceActivity.class);
            FixedPriceActivity fixed = Robolectric.buildActivity(FixedPriceActivity.class, opened).setup().get();
            EditText price = fixed.findViewById(R.id.et_boxname);
            // The price screen is prefilled with the stored price it receives.
            assertEquals(saved.get("fixedPrice").getAsString(), price.getText().toString());
            price.setText("0.65");
            fixed.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(fixed::isFinishing);
            JsonObject stored = prices();
            // Saving a fixed price sets calcType to 0 and stores the text as entered, but leaves
            // the peak and valley rules untouched.
            assertEquals(0, stored.get("calcType").getAsInt());
            assertEquals("0.65", stored.get("fixedPrice").getAsString());
            assertEquals(saved.get("powerPriceRules"), stored.get("powerPriceRules"));
            // Robolectric does not deliver results by itself, so the finished screen's result code
            // and intent are passed to the tariff screen's onActivityResult here.
            shadowOf(tariff).receiveResult(opened, shadowOf(fixed).getResultCode(), shadowOf(fixed).getResultIntent());
            assertEquals("0.65", text(tariff, R.id.tv_tariffset));
            // a home without prices opens it without settings
            FixedPriceActivity first = Robolectric.buildActivity(FixedPriceActivity.class).setup().get();
            // A price screen started without an intent shows an empty field.
            assertEquals("", ((EditText) first.findViewById(R.id.et_boxname)).getText().toString());
        } finally {
            restorePrices(saved);
        }
    }

    @Test
    public void tariffSavesAFixedPriceForAHomeWithoutPrices() throws Exception {
        JsonObject saved = prices();
        try {
            synchronized (StandIns.server().store()) {
                // Removing home 1's row leaves the home with no price settings at all.
                StandIns.server().store().getAsJsonArray("powerPrices").remove(storeRow("powerPrices", "homeId", "1"));
            }
            TariffsetActivity tariff = Robolectric.buildActivity(TariffsetActivity.class).setup().get();
            // The tariff screen's loading dialog must close before its rows are used.
            StandIns.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            tariff.findViewById(R.id.lt_roadset).performClick();
            pick(0);
            tariff.findViewById(R.id.lt_tariffset).performClick();
            Intent opened = next(FixedPriceActivity.class);
            FixedPriceActivity fixed = Robolectric.buildActivity(FixedPriceActivity.class, opened).setup().get();
            ((EditText) fixed.findViewById(R.id.et_boxname)).setText("0.65");
            fixed.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(fixed::isFinishing);
            shadowOf(tariff).receiveResult(opened, shadowOf(fixed).getResultCode(), shadowOf(fixed).getResultIntent());
            // the tariff screen's own save stores them again
            synchronized (StandIns.server().store()) {
                // The row that FixedPriceActivity saved is removed again, so whatever is stored
                // afterwards comes from the tariff screen's own save.
                StandIns.server().store().getAsJsonArray("powerPrices").remove(storeRow("powerPrices", "homeId", "1"));
            }
            // The tariff screen's save alone must now write a fixed price of 0.65 with calcType 0.
            tariff.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(tariff::isFinishing);
            assertEquals(0, prices().get("calcType").getAsInt());
            assertEquals("0.65", prices().get("fixedPrice").getAsString());
        } finally {
            restorePrices(saved);
        }
    }

    /** Chooses the hour of the start (lt_start) or end (lt_end) row through its picker. */
    private void hour(Activity screen, int row, int hour) {
        // A click on the row opens a picker popup, whose hour wheel is set directly and then
        // confirmed with bt_start.
        screen.findViewById(row).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((NumberPickerView) popup.findViewById(R.id.picker_hour)).setValue(hour);
        popup.findViewById(R.id.bt_start).performClick();
    }

    /** Saves a period of these hours and price; the toast shown, if any. */
    private String savePeriod(Activity screen, int start, int end, String price) {
        // Clearing the toasts first means a null result shows that this save raised no toast,
        // rather than an older toast being returned.
        ShadowToast.reset();
        hour(screen, R.id.lt_start, start);
        hour(screen, R.id.lt_end, end);
        ((EditText) screen.findViewById(R.id.et_boxname)).setText(price);
        screen.findViewById(R.id.title_right).performClick();
        // A save that passes the checks finishes the screen, and the caller waits for that.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void peakAndValleyPeriodsAreAddedUnlessTheyClashAndDeletedBySwipe() throws Exception {
        JsonObject saved = prices();
        try {
            ActivityController<PeakandValleypriceActivity> controller = Robolectric.buildActivity(PeakandValleypriceActivity.class).setup();
            ListView periods = controller.get().findViewById(R.id.swiplistView);
            // The rule count is taken from the snapshot, and the list shows one row per rule.
            int count = saved.getAsJsonArray("powerPriceRules").size();
            StandIns.waitFor(() -> periods.getAdapter().getCount() == count);

            // The add icon starts PeakandValleyPriceSetActivity, built here from the recorded
            // intent.
            controller.get().findViewById(R.id.title_image_right).performClick();
            PeakandValleyPriceSetActivity add = Robolectric.buildActivity(PeakandValleyPriceSetActivity.class, next(PeakandValleyPriceSetActivity.class)).setup().get();
            // The add screen loads the existing rules behind a dialog, and its clash checks need
            // them.
            StandIns.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // the seed's 08:00-12:00 and 22:00-06:00
            assertEquals("设置时间冲突", savePeriod(add, 10, 14, "0.5"));
            // 23:00 to 01:00 crosses midnight and falls inside 22:00 to 06:00.
            assertEquals("设置时间冲突", savePeriod(add, 23, 1, "0.5"));
            // inside 22:00-06:00 after midnight, and around 08:00-12:00
            assertEquals("设置时间冲突", savePeriod(add, 2, 4, "0.5"));
            // 07:00 to 13:00 covers the whole of 08:00 to 12:00, so it clashes even though neither
            // end falls inside that period.
            assertEquals("设置时间冲突", savePeriod(add, 7, 13, "0.5"));
            // A start equal to the end is refused with its own message before any clash check.
            assertEquals("开始时间和结束时间不能相同", savePeriod(add, 14, 14, "0.5"));
            // 12:00 to 18:00 starts exactly where 08:00 to 12:00 ends, and is accepted, so
            // touching end points do not clash.
            savePeriod(add, 12, 18, "0.8");
            StandIns.waitFor(add::isFinishing);
            // Adding a period sets the home's calcType to 1.
            assertEquals(1, prices().get("calcType").getAsInt());

            // Resuming the list screen reloads the rules, and the list grows by one row.
            controller.pause().resume();
            StandIns.waitFor(() -> periods.getAdapter().getCount() == count + 1);
            View last = row(periods, count);
            // Periods are numbered from 1, so with 3 seeded rules the new row is titled 时段4.
            assertEquals("时段" + (count + 1), ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
            // Whole hours are shown as HH:00, and the two ends are joined by 至.
            assertEquals("12:00至18:00", ((TextView) last.findViewById(R.id.tv_time)).getText().toString());
            assertEquals("0.8", ((TextView) last.findViewById(R.id.tv_price)).getText().toString());

            // the swipe menu's delete button of the first period, then the dialog's 确定
            ((ViewGroup) ((ViewGroup) row(periods, 0)).getChildAt(0)).getChildAt(0).performClick();
            // The confirmation is searched by text in the dialog's decor view, because its button
            // has no id used here.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            clickText(dialog, "确定");
            // Deleting the first seeded rule leaves count rules, and the added 12:00 rule moves up
            // to index count - 1.
            StandIns.waitFor(() -> prices().getAsJsonArray("powerPriceRules").size() == count);
            assertEquals("12:00", prices().getAsJsonArray("powerPriceRules").get(count - 1).getAsJsonObject().get("startTime").getAsString());
            // The list reloads after the delete without a pause or resume.
            assertEquals(count, periods.getAdapter().getCount());
        } finally {
            restorePrices(saved);
        }
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text matches exactly; it does not
     * stop at the first match, so duplicates are all clicked.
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

    /** The position of the row whose adapter item has this name. */
    private static int named(ListView list, String name) {
        // Returns -1 when no item matches, so callers poll with >= 0.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items are expected to be box or circuit beans; an item of any other type makes this
            // cast throw ClassCastException.
            String itemName = item instanceof BoxListBean.DataBean ? ((BoxListBean.DataBean) item).getName() : ((CircuitListBean) item).getName();
            if (itemName.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The boxes and circuits as stored, put back by restoreBoxes. */
    private static JsonObject boxes() throws Exception {
        // Both tables are copied deeply, so adding, renaming and deleting boxes leaves the
        // snapshot as it was.
        JsonObject saved = new JsonObject();
        synchronized (StandIns.server().store()) {
            saved.add("boxes", StandIns.server().store().getAsJsonArray("boxes").deepCopy());
            saved.add("circuits", StandIns.server().store().getAsJsonArray("circuits").deepCopy());
        }
        return saved;
    }

    /**
     * The arrays are emptied in place and refilled, so the store keeps the same array objects; the
     * saved elements themselves become the rows.
     */
    private static void restoreBoxes(JsonObject saved) throws Exception {
        synchronized (StandIns.server().store()) {
            for (String table : new String[]{"boxes", "circuits"}) {
                JsonArray rows = StandIns.server().store().getAsJsonArray(table);
                while (rows.size() > 0) {
                    rows.remove(0);
                }
                rows.addAll(saved.getAsJsonArray(table));
            }
        }
    }

    @Test
    public void boxesAreListedAddedRenamedAndDeleted() throws Exception {
        JsonObject saved = boxes();
        try {
            ActivityController<ElectricalboxManageActivity> controller = Robolectric.buildActivity(ElectricalboxManageActivity.class).setup();
            ListView list = controller.get().findViewById(R.id.lv_listview);
            // The manage list has one row per stored box.
            int count = saved.getAsJsonArray("boxes").size();
            StandIns.waitFor(() -> list.getAdapter().getCount() == count);
            // A box row shows its name, a dot, and its circuit count with 个线路.
            assertEquals("入户配电箱 · 2个线路", ((TextView) row(list, named(list, "入户配电箱")).findViewById(R.id.tv_content)).getText().toString());

            // its upper circuit is one of 楼层配电箱's, which has none but its type-0 楼层总路
            row(list, named(list, "入户配电箱")).findViewById(R.id.tv_edit).performClick();
            AddElectricBoxActivity home = Robolectric.buildActivity(AddElectricBoxActivity.class, next(AddElectricBoxActivity.class)).setup().get();
            // Editing 入户配电箱 loads its upper box, 楼层配电箱.
            StandIns.waitFor(() -> text(home, R.id.tv_upbox).equals("楼层配电箱"));
            ShadowToast.reset();
            home.findViewById(R.id.lt_upboxroad).performClick();
            // With no circuit to choose, tapping the upper-circuit row gives a toast instead of a
            // popup.
            assertEquals("没有可选择的线路", ShadowToast.getTextOfLatestToast());

            controller.get().findViewById(R.id.title_image_right).performClick();
            AddElectricBoxActivity add = Robolectric.buildActivity(AddElectricBoxActivity.class, next(AddElectricBoxActivity.class)).setup().get();
            ((EditText) add.findViewById(R.id.et_boxname)).setText("车库配电箱");
            add.findViewById(R.id.lt_boxtype).performClick();
            // The first box type is the one the edit screen later shows as 楼层配电箱.
            pick(0);
            add.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(add::isFinishing);
            // Pausing and resuming the manage screen reloads the boxes, and the new box appears.
            controller.pause().resume();
            StandIns.waitFor(() -> named(list, "车库配电箱") >= 0);

            row(list, named(list, "车库配电箱")).findViewById(R.id.tv_edit).performClick();
            AddElectricBoxActivity edit = Robolectric.buildActivity(AddElectricBoxActivity.class, next(AddElectricBoxActivity.class)).setup().get();
            assertEquals("楼层配电箱", text(edit, R.id.tv_boxtype));
            ((EditText) edit.findViewById(R.id.et_boxname)).setText("地下室配电箱");
            edit.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(edit::isFinishing);
            controller.pause().resume();
            // Renaming keeps one extra box rather than adding a second.
            StandIns.waitFor(() -> named(list, "地下室配电箱") >= 0 && list.getAdapter().getCount() == count + 1);

            row(list, named(list, "地下室配电箱")).findViewById(R.id.tv_edit).performClick();
            AddElectricBoxActivity delete = Robolectric.buildActivity(AddElectricBoxActivity.class, next(AddElectricBoxActivity.class)).setup().get();
            // Deleting asks for confirmation, and the screen finishes only after 确定 is tapped.
            delete.findViewById(R.id.tv_delete).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            StandIns.waitFor(delete::isFinishing);
            controller.pause().resume();
            // After a reload the list is back to the seeded count and the renamed box is gone.
            StandIns.waitFor(() -> list.getAdapter().getCount() == count && named(list, "地下室配电箱") < 0);
        } finally {
            restoreBoxes(saved);
        }
    }

    @Test
    public void circuitsSwitchShowTheReportedStateAndAreAddedWithTheirDeviceAndDeleted() throws Exception {
        JsonObject saved = boxes();
        // A fresh uuid goes into the app's MQTT topic, app_10001_ followed by the uuid, which the
        // test waits for below.
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        // One gateway, GW0001 of category G1, is registered with the service before it starts, so
        // its reports are listened for.
        MQTTService.subscribe(JsonUtils.parseJsonToBean("{\"data\":[{\"category\":\"G1\",\"devNo\":\"GW0001\"}]}", GatewaysOfHome.class));
        // Creating the service connects it; it is destroyed in the finally block.
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class).create();
        // The device's state is recorded so it can be put back after the switch is toggled.
        int state = storeRow("devices", "devNo", "QF10B2").getAsJsonObject("states").get("state").getAsInt();
        try {
            ElectricalboxManageActivity boxes = Robolectric.buildActivity(ElectricalboxManageActivity.class).setup().get();
            ListView list = boxes.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> named(list, "入户配电箱") >= 0);
            // Tapping a box row opens ElectricalRoadManageActivity with that box's circuits.
            list.performItemClick(null, named(list, "入户配电箱"), 0);
            ActivityController<ElectricalRoadManageActivity> controller = Robolectric.buildActivity(ElectricalRoadManageActivity.class, next(ElectricalRoadManageActivity.class)).setup();
            ListView circuits = controller.get().findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> circuits.getAdapter().getCount() == 2);
            // A circuit row shows its type and its line, here 分路/L1.
            assertEquals("分路/L1", ((TextView) row(circuits, named(circuits, "照明")).findViewById(R.id.tv_content)).getText().toString());

            // 入户总路 switches 床头插座 (QF10B2): the image follows its gateway's report
            StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
            Thread.sleep(300);
            int main = named(circuits, "入户总路");
            row(circuits, main).findViewById(R.id.iv_switch).performClick();
            // The toggle turns state 0 into 1 and 1 into 0; the row changes only when the
            // gateway's report updates the bean.
            StandIns.waitFor(() -> ((CircuitListBean) circuits.getAdapter().getItem(main)).getDevState().getState() == 1 - state);
            // The store's device state changes as well, so the command reached the device.
            assertEquals(1 - state, storeRow("devices", "devNo", "QF10B2").getAsJsonObject("states").get("state").getAsInt());
            ImageView image = row(circuits, main).findViewById(R.id.iv_switch);
            // A previous state of 0, now 1, shows switch_open, and a previous state of 1 shows
            // switch_close.
            assertEquals(state == 0 ? R.mipmap.switch_open : R.mipmap.switch_close, shadowOf(image.getDrawable()).getCreatedFromResId());

            // a new 支路 under 照明, with the device picked for it
            controller.get().findViewById(R.id.title_image_right).performClick();
            // The add screen is built from the recorded intent, so it receives the box context
            // passed in it.
            Intent opened = next(AddElectricRoadActivity.class);
            AddElectricRoadActivity add = Robolectric.buildActivity(AddElectricRoadActivity.class, opened).setup().get();
            ((EditText) add.findViewById(R.id.et_boxname)).setText("床头灯");
            add.findViewById(R.id.lt_roadtype).performClick();
            // The second circuit type offers 入户总路 as its first upper circuit.
            pick(1);
            add.findViewById(R.id.lt_uproad).performClick();
            pick(0);
            assertEquals("入户总路", text(add, R.id.tv_uproad));
            // choices of another type come from the whole list again
            add.findViewById(R.id.lt_roadtype).performClick();
            // Changing to the third type rebuilds the upper-circuit choices from the whole circuit
            // list, so the first choice becomes 照明.
            pick(2);
            add.findViewById(R.id.lt_uproad).performClick();
            pick(0);
            assertEquals("照明", text(add, R.id.tv_uproad));
            ((EditText) add.findViewById(R.id.et_roadnum)).setText("3");
            add.findViewById(R.id.lt_linkdev).performClick();
            Intent pickDevice = next(LinkElectricRoadDeviceActivity.class);
            // The device picker receives the chosen circuit type, 2, under the circuitype extra.
            assertEquals(2, pickDevice.getIntExtra("circuitype", -1));
            LinkElectricRoadDeviceActivity devices = Robolectric.buildActivity(LinkElectricRoadDeviceActivity.class, pickDevice).setup().get();
            ListView rooms = devices.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> rooms.getAdapter().getCount() > 0);
            ListView bedroom = null;
            // The loop keeps the last room whose name starts with 主卧; with no such room, bedroom
            // stays null and the next loop throws.
            for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
                if (text(row(rooms, i), R.id.tv_nameroom).startsWith("主卧")) {
                    bedroom = row(rooms, i).findViewById(R.id.child_listview);
                }
            }
            int lamp = 0;
            // The scan has no bound, so it stops only at a row named 床头开关.
            while (!text(row(bedroom, lamp), R.id.tv_name).equals("床头开关")) {
                lamp++;
            }
            // Tapping a device finishes the picker with a result, which is handed back to the add
            // screen below.
            bedroom.performItemClick(null, lamp, 0);
            assertTrue(devices.isFinishing());
            shadowOf(add).receiveResult(pickDevice, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
            assertEquals("床头开关", text(add, R.id.tv_linkdev));
            add.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(add::isFinishing);
            JsonObject added = storeRow("circuits", "name", "床头灯");
            // The saved circuit carries the picked device's number, the parent id 3 of 照明, and
            // type 2.
            assertEquals("LNK0F6", added.get("devNo").getAsString());
            assertEquals(3, added.get("parentCircuit").getAsInt());
            assertEquals(2, added.get("type").getAsInt());

            controller.pause().resume();
            StandIns.waitFor(() -> named(circuits, "床头灯") >= 0);
            circuits.performItemClick(null, named(circuits, "床头灯"), 0);
            // Tapping a circuit row opens the same add screen in edit mode, which shows type 2 as
            // 支路.
            AddElectricRoadActivity edit = Robolectric.buildActivity(AddElectricRoadActivity.class, next(AddElectricRoadActivity.class)).setup().get();
            assertEquals("支路", text(edit, R.id.tv_roadtype));
            edit.findViewById(R.id.tv_delete).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            StandIns.waitFor(edit::isFinishing);
            // After the confirmed delete the circuit is no longer in the store.
            assertEquals(null, storeRow("circuits", "name", "床头灯"));
        } finally {
            // The service is destroyed and the device state restored before the box tables, even
            // when an assertion fails.
            mqtt.destroy();
            storeRow("devices", "devNo", "QF10B2").getAsJsonObject("states").addProperty("state", state);
            restoreBoxes(saved);
        }
    }

    /**
     * This overload reads text inside a list row or another view, whereas the other overload reads
     * from an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceEnergyShowsItsPowerByDayAndMonth() throws Exception {
        // The screen is opened for a single device, identified by its category and device number.
        Intent intent = new Intent(app, EnergyStatisticsActivity.class).putExtra("category", "QF1").putExtra("devno", "QF10B2");
        EnergyStatisticsActivity screen = Robolectric.buildActivity(EnergyStatisticsActivity.class, intent).setup().get();
        LineChartView chart = screen.findViewById(R.id.line_chart);
        StandIns.waitFor(() -> chart.getLineChartData().getLines().get(0).getValues().size() == 24);
        double day = 0;
        // A single device's total adds all of its hours, with no statistics filter, unlike
        // homeDay.
        for (JsonElement hour : storeRow("powerUse", "devNo", "QF10B2").getAsJsonArray("hours")) {
            day += hour.getAsDouble();
        }
        assertEquals(String.format(Locale.getDefault(), "%.2f kWh", day), text(screen, R.id.tv_num));
        // The month button replaces the hourly points with one point per day of the current month.
        screen.findViewById(R.id.rb_month).performClick();
        StandIns.waitFor(() -> chart.getLineChartData().getLines().get(0).getValues().size() == LocalDate.now().lengthOfMonth());
    }

    /** Loads the #/electric page, hands it the home, the token and the API address, opens the settings from the icon, dials a tel: link. */
    private void showsElectricPage(Activity screen, int settingsIcon) {
        WebView web = screen.findViewById(R.id.webView);
        String page = "file:///android_asset/index.html#/electric";
        // The page is the app's bundled index.html, opened at the #/electric route.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Finishing the page load makes the screen call setIdAndToken, with home "1", the stored
        // token and the api.host system property, all as quoted strings.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("javascript:setIdAndToken(\"1\",\"" + SPutils.get("token") + "\",\"" + System.getProperty("api.host") + "\")",
                shadowOf(web).getLastLoadedUrl());
        // Each screen opens the energy settings from its own icon, which the caller passes in.
        screen.findViewById(settingsIcon).performClick();
        next(EleEnergySetActivity.class);
        // a dial link of the page calls its number
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://10086");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    /** What the #/electric page in this screen shows once loaded: its script, run by Rhino over a document and XMLHttpRequest of its own. */
    private String electricPage(Activity screen) throws Exception {
        WebView web = screen.findViewById(R.id.webView);
        // This makes the screen issue its setIdAndToken call, which is then the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The \A delimiter makes a single token of the whole asset, so the entire HTML is read at
        // once.
        String html = new java.util.Scanner(app.getAssets().open("index.html"), "UTF-8").useDelimiter("\\A").next();
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            // An optimization level of -1 makes Rhino interpret the script rather than compile it.
            js.setOptimizationLevel(-1);
            org.mozilla.javascript.Scriptable scope = js.initStandardObjects();
            // getElementById returns the same object for every id, so whatever the page writes to
            // innerHTML ends up in shown. XMLHttpRequest is rebuilt on java.net.URL: send blocks,
            // reads the body as UTF-8 and calls onload, so every request has completed when
            // evaluation returns. Only the first inline script block is run, followed by the
            // setIdAndToken call without its javascript: prefix.
            js.evaluateString(scope, "var window = this, shown = {}, document = {getElementById: function () { return shown; }},"
                    + " location = {hash: '#/electric'};"
                    + "function XMLHttpRequest() {}"
                    + "XMLHttpRequest.prototype.open = function (method, url) { this.http = new java.net.URL(url).openConnection(); };"
                    + "XMLHttpRequest.prototype.setRequestHeader = function (name, value) { this.http.setRequestProperty(name, value); };"
                    + "XMLHttpRequest.prototype.send = function () { this.status = this.http.getResponseCode();"
                    + " this.responseText = String(new java.lang.String(this.http.getInputStream().readAllBytes(), 'UTF-8')); this.onload(); };"
                    + html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"))
                    + shadowOf(web).getLastLoadedUrl().substring("javascript:".length()), "index.html", 1, null);
            // The result is read after the scripts run, and shown.innerHTML holds the page's
            // rendered table.
            return org.mozilla.javascript.Context.toString(js.evaluateString(scope, "shown.innerHTML", "index.html", 1, null));
        } finally {
            // exit must pair with the enter above, or the Rhino context stays attached to this
            // thread.
            org.mozilla.javascript.Context.exit();
        }
    }

    /** The native statistics' day, week and month totals and the web page's, both opened from the mine page. */
    private List<String> statisticsFromMine(MainActivity main) throws Exception {
        main.findViewById(R.id.tv_statistic).performClick();
        Activity screen = Robolectric.buildActivity(StatisticActivity.class, next(StatisticActivity.class)).setup().get();
        List<String> totals = new java.util.ArrayList<>();
        // The totals are collected in the order day, week, month, and the page's 今日, 本周 and 本月
        // cells are compared in the same order.
        for (Class<? extends Fragment> page : java.util.Arrays.asList(StatisticFragmentDay.class, StatisticFragmentWeek.class, StatisticFragmentMonth.class)) {
            // This gives an empty string until the page's chart exists, so the wait below only
            // ends once the view is built and the total is filled.
            java.util.concurrent.Callable<String> total = () -> chart(fragment(screen, page)) == null ? ""
                    : ((TextView) fragment(screen, page).getView().findViewById(R.id.tv_num)).getText().toString();
            StandIns.waitFor(() -> !total.call().isEmpty());
            totals.add(total.call());
        }
        main.findViewById(R.id.tv_statisticweb).performClick();
        // The web row opens a second StatisticActivity that shows the electric page, and its
        // rendered HTML is returned.
        String web = electricPage(Robolectric.buildActivity(StatisticActivity.class, next(StatisticActivity.class)).setup().get());
        // The trailing < makes each total match a whole cell, so for example "3.46 kWh" is not
        // matched as a prefix of a longer number; the HTML is the failure message.
        assertTrue(web, web.contains("今日</td><td class=\"n\">" + totals.get(0) + "<")
                && web.contains("本周</td><td class=\"n\">" + totals.get(1) + "<") && web.contains("本月</td><td class=\"n\">" + totals.get(2) + "<"));
        return totals;
    }

    @Test
    public void statisticsAndTheWebPageSumTheCountedCircuitsDevices() throws Exception {
        // The whole store is kept, because this test changes circuit flags through the screens and
        // restoreStore puts all of it back.
        JsonObject kept = StandIns.keepStore();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = controller.get();
            main.findViewById(R.id.rb_main_mine).performClick();
            // Idling the main looper runs the work posted by the tab change.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Each call pops one started intent, so the loop empties the queue before next() is
            // used.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the main screen's own permission request
            }
            // The expected day total is read before the change, so the second check can subtract
            // one device from it.
            double day = homeDay();
            assertEquals(String.format(Locale.getDefault(), "%.2f kWh", day), statisticsFromMine(main).get(0));

            // untick 入户总路 (QF10B2) in the energy settings, opened from the statistics
            main.findViewById(R.id.tv_statistic).performClick();
            Activity statistics = Robolectric.buildActivity(StatisticActivity.class, next(StatisticActivity.class)).setup().get();
            statistics.findViewById(R.id.iv_setprice).performClick();
            Robolectric.buildActivity(EleEnergySetActivity.class, next(EleEnergySetActivity.class)).setup().get().findViewById(R.id.lt_roadset).performClick();
            LinkElectricRoadActivity link = Robolectric.buildActivity(LinkElectricRoadActivity.class, next(LinkElectricRoadActivity.class)).setup().get();
            ListView boxes = link.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> named(boxes, "入户配电箱") >= 0);
            ListView circuits = row(boxes, named(boxes, "入户配电箱")).findViewById(R.id.child_listview);
            // Tapping 入户总路 flips its flag; the later expectation assumes the circuit was counted
            // before the tap.
            circuits.performItemClick(null, named(circuits, "入户总路"), 0);
            link.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(link::isFinishing);
            double device = 0;
            for (JsonElement hour : storeRow("powerUse", "devNo", "QF10B2").getAsJsonArray("hours")) {
                device += hour.getAsDouble();
            }
            // The new day total is the old one less QF10B2's hours; for example, 10.00 minus 2.50
            // gives "7.50 kWh".
            assertEquals(String.format(Locale.getDefault(), "%.2f kWh", day - device), statisticsFromMine(main).get(0));
        } finally {
            // The main activity is driven to destroy before the store is restored.
            controller.pause().stop().destroy();
            StandIns.restoreStore(kept);
        }
    }

    @Test
    public void webStatisticsGiveTheElectricPageTheHomeAndToken() throws Exception {
        StatisticWebViewActivity activity = Robolectric.buildActivity(StatisticWebViewActivity.class).setup().get();
        // The web statistics screen is titled 电能统计.
        assertEquals("电能统计", text(activity, R.id.title_middle));
        showsElectricPage(activity, R.id.title_image_right);
        // StatisticActivity started with the web extra set to true shows the same page, and opens
        // its settings from iv_setprice.
        Intent web = new Intent(app, StatisticActivity.class).putExtra("web", true);
        showsElectricPage(Robolectric.buildActivity(StatisticActivity.class, web).setup().get(), R.id.iv_setprice);
    }
}
