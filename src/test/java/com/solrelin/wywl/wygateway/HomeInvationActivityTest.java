/*
 * Accepts the seeded invitation through HomeInvationActivity and checks three effects: one NewHome
 * event, the row's new status, and the inviting home in the user's home list. The test registers
 * itself on the default EventBus so onNewHome can count events, and tearDown undoes both the
 * accepted status and the added member.
 */
package com.solrelin.wywl.wygateway;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solrelin.wywl.wygateway.bean.InvitationListData;
import com.solrelin.wywl.wygateway.bean.MyHomes;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.module.pagemine.HomeInvationActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeInvationActivityTest extends DeclaredScreens {
    /**
     * Counts NewHome events posted while this object is registered; the test expects exactly 1.
     */
    private int newHomes;

    @Subscribe
    public void onNewHome(NewHome event) {
        newHomes++;
    }

    /** Puts the stand-in's invitation and the inviting home back as seeded. */
    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        ActivityManageUtils.finishAll();
        JsonObject store = StandIns.server().store();
        synchronized (store) {
            // Only the first invitation is reset, the one the test accepts.
            store.getAsJsonArray("invitations").get(0).getAsJsonObject().addProperty("status", "待接受");
            for (JsonElement home : store.getAsJsonArray("homes")) {
                if (home.getAsJsonObject().get("id").getAsInt() == 3) {
                    // Takes user 10001 back out of home 3's members, undoing the join.
                    home.getAsJsonObject().getAsJsonArray("members").remove(new JsonPrimitive("10001"));
                }
            }
        }
    }

    private static List<String> homes() throws Exception {
        List<String> names = new ArrayList<>();
        // Calls the API synchronously on the test thread; if the call fails, body() is null and
        // this throws.
        for (MyHomes.DataBean home : RetrofitManager.getInstance().myhomes().execute().body().getData()) {
            names.add(home.getHomename());
        }
        return names;
    }

    /** The first invitation of the first day shown. */
    private static InvitationListData.DataBean first(RecyclerView days) {
        // Each row of the RecyclerView is a day with its own ListView of invitations; this reads
        // item 0 of row 0.
        return (InvitationListData.DataBean) ((ListView) days.getChildAt(0).findViewById(R.id.lv_item)).getAdapter().getItem(0);
    }

    @Test
    public void acceptedInvitationJoinsTheHome() throws Exception {
        SPutils.put("token", StandIns.token());
        // Registered before the screen starts so that the NewHome posted on accept is not missed.
        EventBus.getDefault().register(this);
        RecyclerView days = Robolectric.buildActivity(HomeInvationActivity.class).setup().get().findViewById(R.id.lv_listview);
        StandIns.waitFor(() -> days.getChildCount() > 0);
        assertEquals("小李邀请你加入“小李的家”", first(days).getContent());
        ((ListView) days.getChildAt(0).findViewById(R.id.lv_item)).performItemClick(null, 0, 0);
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接受");
        // Both the event count and the row status are polled, because they can change at different
        // times after the accept reply.
        StandIns.waitFor(() -> newHomes == 1 && first(days).getStatus().equals("已接受"));
        assertTrue(homes().contains("小李的家"));
    }
}
