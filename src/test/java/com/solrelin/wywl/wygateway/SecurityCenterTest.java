package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.fragment.SecurityCenterFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security tab of the main screen: the dashboard and its latest alarms. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SecurityCenterFragment tab;

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIns.waitFor(() -> HomePageFragment.HOOMID == 1);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    private void openTab() {
        activity.findViewById(R.id.rb_main_gwc).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityCenterFragment) {
                tab = (SecurityCenterFragment) f;
            }
        }
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static JsonArray warnings() throws Exception {
        return StandIns.server().store().getAsJsonArray("warnings");
    }

    @Test
    public void dashboardShowsTheMonthTheSensorsAndTheLastEvaluationAndReloads() throws Exception {
        String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        synchronized (StandIns.server().store()) {
            warnings().add(new JsonParser().parse("{\"id\":90,\"homeId\":1,\"devNo\":\"ZSD0C3\",\"devName\":\"入户门磁\",\"markRead\":false,"
                    + "\"time\":\"" + now + "\",\"date\":\"" + now.substring(0, 10) + "\",\"warningType\":\"入侵报警\",\"warningContent\":\"传感器触发\"}"));
        }
        try {
            openTab();
            StandIns.waitFor(() -> text(R.id.tv_bjnum).equals("1"));
            assertEquals("100%", text(R.id.tv_bjpercent));
            assertEquals("1", text(R.id.tv_bjdev));
            assertEquals("0", text(R.id.tv_gznum));
            assertEquals("93", text(R.id.arc_text_mark));
            assertEquals("存在轻微风险，请及时排查", text(R.id.tv_mark_level));
            assertTrue(text(R.id.tv_update_time).startsWith("更新时间:20"));
            assertEquals("报警", text(R.id.tv_mczt));
            assertEquals("未安装", text(R.id.tv_sjzt));
            assertEquals("离线", text(R.id.tv_ywjc));
        } finally {
            synchronized (StandIns.server().store()) {
                warnings().remove(warnings().size() - 1);
            }
        }
        tab.getView().findViewById(R.id.iv_refresh_aqcg).performClick();
        StandIns.waitFor(() -> text(R.id.tv_bjnum).equals("0"));
        assertEquals("正常", text(R.id.tv_mczt));

        activity.findViewById(R.id.rb_main_HomePage).performClick();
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
        StandIns.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        JsonObject record = warnings().get(0).getAsJsonObject();
        assertEquals("L1\t|\t床头插座", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());
        boolean before = record.get("markRead").getAsBoolean();
        try {
            list.getChildAt(0).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertEquals("线路漏电 32mA", ((TextView) popup.getContentView().findViewById(R.id.tv_alarmcontent)).getText().toString());
            assertEquals("2024-05-20 07:15:09", ((TextView) popup.getContentView().findViewById(R.id.tv_alarmtime)).getText().toString());
            StandIns.waitFor(() -> {
                synchronized (StandIns.server().store()) {
                    return record.get("markRead").getAsBoolean();
                }
            });
            assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_read).getVisibility());
        } finally {
            synchronized (StandIns.server().store()) {
                record.addProperty("markRead", before);
            }
        }
    }
}
