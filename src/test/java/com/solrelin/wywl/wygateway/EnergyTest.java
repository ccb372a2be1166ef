package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.electricstorage.EleEnergySetActivity;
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

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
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
}
