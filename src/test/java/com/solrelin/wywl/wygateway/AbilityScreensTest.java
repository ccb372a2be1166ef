package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.BaseAbilityActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ItemHomeFragment;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchSmartLightActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screens made from abilities, opened from the home grid and driven against the
 * stand-in: a control changes the stored state and the screen shows what the gateway reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AbilityScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private HomePageFragment home;
    private ServiceController<MQTTService> mqtt;

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        home = (HomePageFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        StandIns.waitFor(() -> tabs().getTabCount() > 0);
        mqtt = Robolectric.buildService(MQTTService.class).create();
        StandIns.waitFor(() -> StandIns.server().mqttConnected("app_10001_" + SPutils.get("uuid")));
        Thread.sleep(300);
    }

    @After
    public void tearDown() {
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
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
        tabs().getTabAt(0).select();
        StandIns.waitFor(() -> grid() != null);
        RecyclerView grid = grid();
        CommonRecyclerViewAdapter<DeviceDateBean> adapter = (CommonRecyclerViewAdapter<DeviceDateBean>) grid.getAdapter();
        int position = 0;
        while (!adapter.getItem(position).getDevName().equals(name)) {
            position++;
        }
        int at = position;
        grid.scrollToPosition(at);
        StandIns.waitFor(() -> grid.findViewHolderForAdapterPosition(at) != null);
        grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends BaseAbilityActivity> screen = Robolectric.buildActivity(
                (Class<? extends BaseAbilityActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        started.add(screen);
        return screen.get();
    }

    private RecyclerView grid() {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof ItemHomeFragment && page.getArguments().getInt("position") == 0 && page.getView() != null) {
                return page.getView().findViewById(R.id.home_recycleview);
            }
        }
        return null;
    }

    /** The view of this type that follows the row whose text starts with this name. */
    private <T extends View> T control(BaseAbilityActivity screen, String name, Class<T> type) {
        ViewGroup rows = screen.findViewById(R.id.lt_abilities);
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            if (label(rows.getChildAt(i)).startsWith(name) && type.isInstance(rows.getChildAt(i + 1))) {
                return type.cast(rows.getChildAt(i + 1));
            }
        }
        throw new AssertionError("no " + name);
    }

    private String shown(BaseAbilityActivity screen, String name) {
        ViewGroup rows = screen.findViewById(R.id.lt_abilities);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label(rows.getChildAt(i)).startsWith(name)) {
                return label(rows.getChildAt(i));
            }
        }
        return "";
    }

    private static String label(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private JsonElement stored(String devNo, String field) throws Exception {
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

    @Test
    public void lightSwitchesAndDimsAndShowsWhatItReports() throws Exception {
        BaseAbilityActivity screen = open("客厅主灯");
        assertEquals(SwitchSmartLightActivity.class, screen.getClass());
        assertEquals("客厅主灯", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        assertEquals("智能灯 · 在线", ((TextView) screen.findViewById(R.id.tv_state)).getText().toString());
        int state = stored("ZIL00A1", "state").getAsInt();
        control(screen, "开关", ImageView.class).performClick();
        StandIns.waitFor(() -> shown(screen, "开关").equals(state == 0 ? "开关：开" : "开关：关"));
        assertEquals(1 - state, stored("ZIL00A1", "state").getAsInt());
        SeekBar dimmer = control(screen, "亮度", SeekBar.class);
        int lum = dimmer.getProgress() == 40 ? 70 : 40;
        dimmer.setProgress(lum);
        shadowOf(dimmer).getOnSeekBarChangeListener().onStopTrackingTouch(dimmer);
        StandIns.waitFor(() -> shown(screen, "亮度").equals("亮度：" + lum));
        assertEquals(lum, stored("ZIL00A1", "lum").getAsInt());
    }
}
