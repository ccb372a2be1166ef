/*
 * Drives the message centre screen under Robolectric. setUp stores a token and sets
 * HomePageFragment.HOOMID to 1 before the activity is built, and tearDown finishes the screens
 * through ActivityManageUtils. The helpers list and row find a tab's RecyclerView and a shown row
 * by its text, and open uses them to click a notification and return the Intent that click
 * started. The tests check where notifications and the settings icon lead, that the log tab's
 * first row matches the newest operation log of home 1 in the server store, and that accepting a
 * pending automation turns its linkage online, putting the store back afterwards.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.pagemine.DeviceStatusActivity;
import com.solrelin.wywl.wygateway.module.pagemine.HomeInvationActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LinkagesInvationActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LogItemFragment;
import com.solrelin.wywl.wygateway.module.pagemine.MessaAlarmActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MessageSendSetActivity;
import com.solrelin.wywl.wygateway.module.pagemine.NotifyItemFragment;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessaAlarmActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private MessaAlarmActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both values are set before buildActivity(...).setup(), which takes the activity through
        // create, start and resume, so anything read during those steps already sees them.
        SPutils.put("token", StandIns.token());
        HomePageFragment.HOOMID = 1;
        activity = Robolectric.buildActivity(MessaAlarmActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    /** The list of the message centre's tab held by a fragment of this class. */
    private RecyclerView list(Class<? extends Fragment> tab) {
        // Only fragments currently held by the support manager are scanned and the first instance
        // of the class wins; its view must already exist, or getView() returns null and
        // findViewById throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.lv_listview);
            }
        }
        // A missing fragment fails the test, with the fragment class name as the message, rather
        // than returning null.
        throw new AssertionError(tab.getName());
    }

    /** The shown row whose title is this text, null while there is none. */
    static View row(RecyclerView list, int titleId, String title) {
        // Only children currently laid out are searched, so a row scrolled out of view counts as
        // absent; children without a view of titleId are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(titleId);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private Intent open(String title) throws Exception {
        RecyclerView notes = list(NotifyItemFragment.class);
        // The row may not be shown yet when the tab opens, so the test polls first; row() is
        // called again because the condition only yields a boolean.
        StandIns.waitFor(() -> row(notes, R.id.tv_title, title) != null);
        row(notes, R.id.tv_title, title).performClick();
        // getNextStartedActivity removes the intent it returns, so each open() call sees the start
        // caused by its own click.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationsOpenTheScreenOfTheirKind() throws Exception {
        assertEquals(HomeInvationActivity.class.getName(), open("家庭邀请").getComponent().getClassName());
        Intent offline = open("设备离线");
        assertEquals(DeviceStatusActivity.class.getName(), offline.getComponent().getClassName());
        // Besides the target class, the offline notification must pass the type extra "offline" to
        // the device status screen.
        assertEquals("offline", offline.getStringExtra("type"));
        activity.findViewById(R.id.iv_set).performClick();
        assertEquals(MessageSendSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logTabShowsTheHomesNewestOperationFirst() throws Exception {
        JsonObject newest = null;
        // The newest log is picked under the store's lock: rows of homeId 1 are scanned, keeping
        // the largest time, and >= lets a later row in the array win a tie.
        synchronized (StandIns.server().store()) {
            for (JsonElement log : StandIns.server().store().getAsJsonArray("operationLogs")) {
                JsonObject row = log.getAsJsonObject();
                if (row.get("homeId").getAsInt() == 1 && (newest == null || row.get("time").getAsLong() >= newest.get("time").getAsLong())) {
                    newest = row;
                }
            }
        }
        // Example: operationType "X" and devName "Y" give the expected title "X-Y"; if home 1 had
        // no logs, newest would still be null and this line would throw.
        String title = newest.get("operationType").getAsString() + "-" + newest.get("devName").getAsString();
        RecyclerView logs = list(LogItemFragment.class);
        // Only the first shown child is compared, so the tab must put the newest entry first.
        StandIns.waitFor(() -> logs.getChildCount() > 0);
        assertEquals(title, ((TextView) logs.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** Accepting a pending automation lets its linkage run (the stand-in's row is put back after). */
    @Test
    public void acceptedAutomationIsSwitchedOn() throws Exception {
        JsonObject store = StandIns.server().store();
        // Index 1 of linkages and invitations is read by position; finally writes online false and
        // the 待接受 status back so later tests start from the same state.
        JsonObject linkage = store.getAsJsonArray("linkages").get(1).getAsJsonObject();
        JsonObject invitation = store.getAsJsonArray("invitations").get(1).getAsJsonObject();
        RecyclerView rows = Robolectric.buildActivity(LinkagesInvationActivity.class).setup().get().findViewById(R.id.lv_listview);
        try {
            StandIns.waitFor(() -> row(rows, R.id.tv_status, "待接受") != null);
            row(rows, R.id.tv_status, "待接受").performClick();
            // The accept button is found by its text inside the latest dialog's decor view.
            StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接受");
            StandIns.waitFor(() -> row(rows, R.id.tv_status, "已接受") != null);
            synchronized (store) {
                // This reads the JsonObject fetched before the click, so it sees the change only
                // if the server edits that same object in place.
                assertEquals(true, linkage.get("online").getAsBoolean());
            }
        } finally {
            synchronized (store) {
                linkage.addProperty("online", false);
                invitation.addProperty("status", "待接受");
            }
        }
    }
}
