package com.solrelin.wywl.wygateway;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.adapter.CommonRecyclerViewAdapter;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.mesh.NodeInfo;
import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ItemHomeFragment;
import com.solrelin.wywl.wygateway.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-ins the tests run against: one API server (with its MQTT broker) for the whole run.
 */
public class StandIns {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    private static ApiServer server;

    public static ApiServer server() throws IOException {
        if (server == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
            server = new ApiServer();
            server.start();
        }
        return server;
    }

    /** A token of the seeded user, as the login answers it. */
    public static String token() throws IOException {
        server();
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("api.host") + "/v3/Authorizations/password/login")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"uname\":\"" + PHONE + "\",\"pwd\":\"" + PASSWORD + "\"}")).build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
    }

    /** Runs the main looper until the condition holds, as the app's network replies arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits as waitFor does, letting the app's timers (mesh answers, send queue, click spacing) run meanwhile. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The main screen with home 1 loaded and its mesh set up, Bluetooth on or off; with it on, once these nodes answer. */
    public static ActivityController<MainActivity> startMeshHome(boolean bluetooth, String... devNos) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        SPutils.put("token", token());
        SPutils.put("userid", "10001");
        SPutils.put("uuid", UUID.randomUUID().toString());
        HomePageFragment.myHomeDevices = null; // loaded anew by this main screen
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> HomePageFragment.myHomeDevices != null && homeGrid(main.get()) != null);
        for (String devNo : devNos) {
            if (bluetooth) {
                idleUntil(() -> node(devNo).getOnOff() != -1);
            }
        }
        return main;
    }

    /** The main screen's home page grid of all devices, null until that page shows. */
    public static RecyclerView homeGrid(MainActivity main) {
        return homeGrid((HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container), 0);
    }

    /** The stored mesh's node of this device number (its MAC without colons), null when none. */
    public static NodeInfo node(String devNo) {
        return TelinkMeshApplication.getInstance().getMesh().getDeviceByMecAddress(devNo.replaceAll(".{2}(?=.)", "$0:"));
    }

    /** A copy of the stand-in's whole store, for restoreStore. */
    public static JsonObject keepStore() throws IOException {
        synchronized (server().store()) {
            return server().store().deepCopy();
        }
    }

    /** Puts back every table of a store kept with keepStore. */
    public static void restoreStore(JsonObject kept) throws IOException {
        synchronized (server().store()) {
            for (String table : kept.keySet()) {
                server().store().add(table, kept.get(table));
            }
        }
    }

    /** The stand-in's device row of this number, null when none. */
    public static JsonObject stored(String devNo) throws Exception {
        synchronized (server().store()) {
            for (JsonElement device : server().store().getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get("devNo").getAsString().equals(devNo)) {
                    return device.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Clicks the view under root that shows this text (a dialog's button, say). */
    public static boolean clickText(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        return view != null && view.performClick();
    }

    /** The first view under root (root itself included) that passes the test, null when none. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return (V) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home page's device grid at this tab (0 = all devices), null until that page shows. */
    public static RecyclerView homeGrid(HomePageFragment home, int position) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof ItemHomeFragment && page.getArguments().getInt("position") == position && page.getView() != null) {
                return page.getView().findViewById(R.id.home_recycleview);
            }
        }
        return null;
    }

    /** The card of the device of this name (or number, where names repeat) on the grid, scrolled into view. */
    @SuppressWarnings("unchecked")
    public static View homeCard(RecyclerView grid, String name) throws Exception {
        CommonRecyclerViewAdapter<DeviceDateBean> adapter = (CommonRecyclerViewAdapter<DeviceDateBean>) grid.getAdapter();
        int position = 0;
        while (position < adapter.getItemCount() && !adapter.getItem(position).getDevName().equals(name)
                && !adapter.getItem(position).getDevNo().equals(name)) {
            position++;
        }
        assertTrue(name, position < adapter.getItemCount());
        int at = position;
        grid.scrollToPosition(at);
        waitFor(() -> grid.findViewHolderForAdapterPosition(at) != null);
        return grid.findViewHolderForAdapterPosition(at).itemView;
    }
}
