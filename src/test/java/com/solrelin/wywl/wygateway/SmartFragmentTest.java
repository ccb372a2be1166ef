/*
 * Drives the main screen's smart tab against the StandIns server. It checks that home 1's scenes
 * list before its linkages, each row's icon URL, a pull-to-refresh, the empty view of a home with
 * nothing, and a linkage's on/off switch. setUp logs in, pins the static home id to 1 and opens
 * the tab; each test first waits for home 1's five rows. Tests that change the shared store
 * restore it before they end.
 */
package com.solrelin.wywl.wygateway;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Url;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartFragmentTest extends DeclaredScreens {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        // Destroys the main screen built in setUp.
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    /** What the home page sets, then the smart tab. */
    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // The id is static and another test may leave it at 2, so it is set before the screen
        // loads.
        HomePageFragment.HOOMID = 1;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.rb_main_fenlei).performClick();
    }

    /**
     * getChildAt counts laid-out children, so index i matches adapter position i only while the
     * list is not scrolled.
     */
    private View row(int i) {
        return ((RecyclerView) activity.findViewById(R.id.lv_listview)).getChildAt(i);
    }

    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.lv_listview)).getAdapter().getItemCount();
    }

    /** The url Glide was asked to load into the row's icon. */
    private static Object icon(View row) throws Exception {
        // The view's tag holds the image request, and its private "model" field is the URL that
        // was asked for.
        Object request = row.findViewById(R.id.iv_picture).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void showsScenesThenLinkagesWithTheirIconsAndPullRefreshes() throws Exception {
        StandIns.waitFor(() -> rows() == 5);
        String[] names = {"回家", "离家", "有人经过开灯", "十分钟后关灯", "燃气泄漏通知"};
        // Both scenes share the scene icon, while each linkage kind (trigger, delay, alarm) has
        // its own URL constant.
        String[] icons = {Url.SmartScene, Url.SmartScene, Url.SmartLinkage, Url.SmartDelay, Url.SmartALARM};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(i).findViewById(R.id.tv_name)).getText().toString());
            assertEquals(icons[i], icon(row(i)));
        }
        // A scene row shows no switch.
        assertFalse(row(0).findViewById(R.id.iv_switch).isShown());

        JsonArray scenes = StandIns.server().store().getAsJsonArray("scenes");
        synchronized (StandIns.server().store()) {
            // A sixth row is added for home 1 while holding the lock the server also uses.
            scenes.add(new JsonParser().parse("{\"id\":99,\"homeId\":1,\"name\":\"观影\"}"));
        }
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swip_refresh))).onRefresh();
            StandIns.waitFor(() -> rows() == 6);
            // The new scene lands at index 2, after the two existing scenes and before the
            // linkages.
            assertEquals("观影", ((TextView) row(2).findViewById(R.id.tv_name)).getText().toString());
        } finally {
            synchronized (StandIns.server().store()) {
                scenes.remove(scenes.size() - 1);
            }
        }
    }

    /** Another home chosen while the tab was hidden is loaded when it shows again; it has nothing. */
    @Test
    public void showsTheEmptyViewForAnEmptyHomeChosenMeanwhile() throws Exception {
        StandIns.waitFor(() -> rows() == 5);
        JsonArray homes = StandIns.server().store().getAsJsonArray("homes");
        synchronized (StandIns.server().store()) {
            // Home 2 is owned by user 10001, so loading it succeeds but finds no scenes or
            // linkages.
            homes.add(new JsonParser().parse("{\"id\":2,\"homename\":\"新家\",\"ownerId\":10001,\"members\":[\"10001\"]}"));
        }
        try {
            // The id changes while another tab shows, so the smart tab reloads when it shows
            // again.
            activity.findViewById(R.id.rb_main_HomePage).performClick();
            HomePageFragment.HOOMID = 2;
            activity.findViewById(R.id.rb_main_fenlei).performClick();
            ArrayList<View> empty = new ArrayList<>();
            StandIns.waitFor(() -> {
                // Searches the whole window, since the empty view is not inside the list.
                activity.getWindow().getDecorView().findViewsWithText(empty, "暂无场景和联动", View.FIND_VIEWS_WITH_TEXT);
                return !empty.isEmpty();
            });
            assertFalse(activity.findViewById(R.id.lv_listview).isShown());
        } finally {
            synchronized (StandIns.server().store()) {
                homes.remove(homes.size() - 1);
            }
        }
    }

    @Test
    public void linkageSwitchTurnsItOffAndTheRowShowsTheStoredState() throws Exception {
        StandIns.waitFor(() -> rows() == 5);
        // The first stored linkage is the one shown at row 2, right after the two scenes.
        JsonObject linkage = StandIns.server().store().getAsJsonArray("linkages").get(0).getAsJsonObject();
        ImageView before = row(2).findViewById(R.id.iv_switch);
        assertEquals(R.mipmap.switch_open, shadowOf(before.getDrawable()).getCreatedFromResId());
        before.performClick();
        // The row is looked up again because the reply rebinds it; its icon must come from the
        // closed-switch resource.
        StandIns.waitFor(() -> shadowOf(((ImageView) row(2).findViewById(R.id.iv_switch)).getDrawable())
                .getCreatedFromResId() == R.mipmap.switch_close);
        synchronized (StandIns.server().store()) {
            assertFalse(linkage.get("online").getAsBoolean());
            // The stored state is put back so later tests see the linkage on.
            linkage.addProperty("online", true);
        }
    }
}
