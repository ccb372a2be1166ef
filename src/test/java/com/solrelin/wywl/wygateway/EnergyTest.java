package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.bean.electricbox.BoxListBean;
import com.solrelin.wywl.wygateway.bean.electricbox.CircuitListBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.electricstorage.EleEnergySetActivity;
import com.solrelin.wywl.wygateway.module.electricstorage.LinkElectricRoadActivity;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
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

@RunWith(RobolectricTestRunner.class)
public class EnergyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.putInt("homeid2", 1);
        HomePageFragment.HOOMID = 1;
    }

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    /** The fragment of this class shown by the activity, at any depth. */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return find(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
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
        return page == null || page.getView() == null ? null : ((LineChartView) page.getView().findViewById(R.id.line_chart)).getLineChartData();
    }

    private static int points(Fragment page) {
        LineChartData data = chart(page);
        return data == null || data.getLines().isEmpty() ? 0 : data.getLines().get(0).getValues().size();
    }

    /** The day's power use of the home, as the store's hourly figures sum it. */
    private static double homeDay() throws Exception {
        double sum = 0;
        synchronized (StandIns.server().store()) {
            for (JsonElement use : StandIns.server().store().getAsJsonArray("powerUse")) {
                for (JsonElement hour : use.getAsJsonObject().getAsJsonArray("hours")) {
                    sum += hour.getAsDouble();
                }
            }
        }
        return sum;
    }

    @Test
    public void statisticsDrawTheHomesPowerByDayWeekAndMonth() throws Exception {
        Activity activity = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        StandIns.waitFor(() -> points(fragment(activity, StatisticFragmentDay.class)) == 24);
        Fragment day = fragment(activity, StatisticFragmentDay.class);
        assertEquals(String.format(Locale.getDefault(), "%.2f kWh", homeDay()),
                ((TextView) day.getView().findViewById(R.id.tv_num)).getText().toString());
        StandIns.waitFor(() -> points(fragment(activity, StatisticFragmentWeek.class)) == 7);
        List<AxisValue> week = chart(fragment(activity, StatisticFragmentWeek.class)).getAxisXBottom().getValues();
        assertEquals("周一", new String(week.get(0).getLabelAsChars()));
        int days = LocalDate.now().lengthOfMonth();
        StandIns.waitFor(() -> points(fragment(activity, StatisticFragmentMonth.class)) == days);
        activity.findViewById(R.id.iv_setprice).performClick();
        assertEquals(EleEnergySetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row view the list's adapter makes for this position. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the box of this name in a list of boxes. */
    private static int box(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((BoxListBean.DataBean) list.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Each circuit id of the store with whether it is counted in statistics. */
    private static Map<String, Boolean> counted() throws Exception {
        Map<String, Boolean> counted = new HashMap<>();
        synchronized (StandIns.server().store()) {
            for (JsonElement circuit : StandIns.server().store().getAsJsonArray("circuits")) {
                JsonObject row = circuit.getAsJsonObject();
                counted.put(row.get("id").getAsString(), row.has("enableStatistics") && row.get("enableStatistics").getAsBoolean());
            }
        }
        return counted;
    }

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
        Map<String, Boolean> before = counted();
        try {
            ActivityController<EleEnergySetActivity> controller = Robolectric.buildActivity(EleEnergySetActivity.class).setup();
            EleEnergySetActivity settings = controller.get();
            String mode = storeRow("powerPrices", "homeId", "1").get("calcType").getAsInt() == 0 ? "固定电价" : "峰谷电价";
            StandIns.waitFor(() -> text(settings, R.id.tv_road).equals(before.values().stream().filter(b -> b).count() + "个线路")
                    && text(settings, R.id.tv_tariffset).equals(mode));

            settings.findViewById(R.id.lt_roadset).performClick();
            LinkElectricRoadActivity link = Robolectric.buildActivity(LinkElectricRoadActivity.class, next(LinkElectricRoadActivity.class)).setup().get();
            ListView boxes = link.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> box(boxes, "入户配电箱") >= 0);
            ListView circuits = row(boxes, box(boxes, "入户配电箱")).findViewById(R.id.child_listview);
            // the second circuit of the home's box, 照明 (id 3)
            circuits.performItemClick(null, 1, 0);
            link.findViewById(R.id.title_right).performClick();
            StandIns.waitFor(link::isFinishing);
            Map<String, Boolean> after = counted();
            assertEquals(!before.get("3"), after.get("3"));
            assertEquals(before.get("2"), after.get("2"));

            LinkElectricRoadActivity again = Robolectric.buildActivity(LinkElectricRoadActivity.class).setup().get();
            ListView list = again.findViewById(R.id.lv_listview);
            StandIns.waitFor(() -> box(list, "入户配电箱") >= 0);
            ListView ticks = row(list, box(list, "入户配电箱")).findViewById(R.id.child_listview);
            for (int i = 0; i < ticks.getAdapter().getCount(); i++) {
                CircuitListBean circuit = (CircuitListBean) ticks.getAdapter().getItem(i);
                ImageView check = row(ticks, i).findViewById(R.id.check_view);
                assertEquals(after.get(String.valueOf(circuit.getId())) ? R.mipmap.home_my_current : R.mipmap.home_my_currentunselect,
                        shadowOf(check.getDrawable()).getCreatedFromResId());
            }
            controller.pause().resume();
            StandIns.waitFor(() -> text(settings, R.id.tv_road).equals(after.values().stream().filter(b -> b).count() + "个线路"));
        } finally {
            for (Map.Entry<String, Boolean> circuit : before.entrySet()) {
                storeRow("circuits", "id", circuit.getKey()).addProperty("enableStatistics", circuit.getValue());
            }
        }
    }
}
