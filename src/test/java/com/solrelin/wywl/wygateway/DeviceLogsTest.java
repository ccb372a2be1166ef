/*
 * Tests the device notice list and the per-day device logs against the server store, logged in
 * with the StandIns token and HomePageFragment.HOOMID set to 1. The notice test adds a record to
 * the store's deviceNotices, fires the SwipeRefreshLayout listener through reflection and removes
 * the record in finally, so the store is as before for other tests. The log test sends a control
 * through RetrofitManager and then opens DeviceDayLogActivity for types 1 and 2. title() scrolls
 * to a row and idles the looper before reading it, since a RecyclerView binds holders only for
 * positions it has laid out.
 */
package com.solrelin.wywl.wygateway;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.pagemine.DeviceDayLogActivity;
import com.solrelin.wywl.wygateway.module.pagemine.DeviceStatusActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceLogsTest extends DeclaredScreens {

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        HomePageFragment.HOOMID = 1;
    }

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    private static String title(RecyclerView list, int row) {
        list.getLayoutManager().scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the scroll and idle the holder may be null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Newest offline notice first; a pull shows one recorded meanwhile (dropped again after). */
    @Test
    public void deviceNoticesNewestFirstAndRefreshedByAPull() throws Exception {
        // The "offline" type selects the offline notices.
        DeviceStatusActivity activity = Robolectric.buildActivity(DeviceStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceStatusActivity.class)
                        .putExtra("title", "设备离线").putExtra("type", "offline")).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_listview);
        // The store holds two offline notices before one is added.
        StandIns.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("配电网关", title(list, 0));
        JsonObject store = StandIns.server().store();
        // The time is in Unix seconds, taken now, so the new notice is the newest and comes first.
        JsonObject notice = new JsonParser().parse("{\"homeId\":1,\"devNo\":\"QF10B2\",\"type\":\"offline\",\"title\":\"床头插座\","
                + "\"content\":\"设备已离线\",\"time\":" + System.currentTimeMillis() / 1000 + "}").getAsJsonObject();
        synchronized (store) {
            store.getAsJsonArray("deviceNotices").add(notice);
        }
        try {
            // mListener is private, and calling its onRefresh runs the same reload as a pull
            // without a touch gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swip_refresh))).onRefresh();
            // Two notices plus the one added.
            StandIns.waitFor(() -> list.getAdapter().getItemCount() == 3);
            assertEquals("床头插座", title(list, 0));
        } finally {
            synchronized (store) {
                store.getAsJsonArray("deviceNotices").remove(notice);
            }
        }
    }

    /** A control of the device shows in today's operation and state logs, not in yesterday's. */
    @Test
    public void aControlShowsInTheDeviceLogsOfToday() throws Exception {
        // execute() is synchronous, so the control is recorded before the log screens load.
        RetrofitManager.getInstance().control("QF10B2", "turn", PostBody.toBody("{\"state\":1}")).execute();
        RecyclerView operations = open(1);
        StandIns.waitFor(() -> operations.getAdapter().getItemCount() > 0);
        assertEquals("远程控制-床头插座", title(operations, 0));
        RecyclerView states = open(2);
        StandIns.waitFor(() -> states.getAdapter().getItemCount() > 0);
        assertEquals("床头插座-开启", title(states, 0));
        // iv_befor on the top screen, the states log, moves to the day before, which holds no
        // entries.
        ActivityManageUtils.getTopActivity().findViewById(R.id.iv_befor).performClick();
        StandIns.waitFor(() -> states.getAdapter().getItemCount() == 0);
    }

    private static RecyclerView open(int type) {
        // The type extra chooses operations (1) or states (2); devno selects the device.
        return Robolectric.buildActivity(DeviceDayLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDayLogActivity.class)
                        .putExtra("type", type).putExtra("title", "日志").putExtra("devno", "QF10B2")).setup().get()
                .findViewById(R.id.lv_listview);
    }
}
