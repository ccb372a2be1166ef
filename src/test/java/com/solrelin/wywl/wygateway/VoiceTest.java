/*
 * Robolectric tests of the voice screen. One test checks that the main screen's voice tab starts
 * VoiceActivity while the home tab stays checked and any HomePageFragment stays visible. Two tests
 * send a light command to VoiceActivity, one typed and one spoken, and then check both the reply
 * text and the device state kept by StandIns.server(). setUp stores a token and user id before
 * each test, and tearDown finishes every activity afterwards. commandSwitchesTheLight reads device
 * ZIL00A1's state, sends the command that flips it, and waits for the reply. It restores the state
 * in finally, so each run leaves the store as it found it.
 */
package com.solrelin.wywl.wygateway;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.voicepage.VoiceActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends DeclaredScreens {
    /**
     * The application's shadow holds the queue of started activities and the granted permissions
     * that the tests read and change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        // 10001 is the value that voiceTabKeepsTheShownTab waits to see in
        // HomePageFragment.OWNERID.
        SPutils.put("userid", "10001");
    }

    @After
    public void tearDown() {
        // Closes the activities a test leaves open, so they do not carry over into the next test.
        ActivityManageUtils.finishAll();
    }

    /**
     * Scans the store's "devices" array for the given devNo and returns that entry's "states"
     * object. With Gson this is the live object inside the store, not a copy, so a change made to
     * it changes the store, which is how the restore in commandSwitchesTheLight works. An unknown
     * devNo fails the test with an AssertionError. Callers hold the store's lock.
     */
    private static JsonObject states(String devNo) throws Exception {
        for (JsonElement device : StandIns.server().store().getAsJsonArray("devices")) {
            if (devNo.equals(device.getAsJsonObject().get("devNo").getAsString())) {
                return device.getAsJsonObject().getAsJsonObject("states");
            }
        }
        throw new AssertionError(devNo);
    }

    /** The voice tab opens the voice screen and leaves the tab shown before checked and shown. */
    @Test
    public void voiceTabKeepsTheShownTab() throws Exception {
        // Reset to 0 so the wait below can only pass after the main screen has set it again during
        // this test.
        HomePageFragment.OWNERID = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        StandIns.waitFor(() -> HomePageFragment.OWNERID == 10001);
        // Empties the queue of started activities, so the assertion after the click sees only the
        // activity the voice tab starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
        activity.findViewById(R.id.rb_main_dingdan).performClick();
        // Runs the tasks posted to the main looper, so the click's effects take place before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoiceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_main_HomePage)).isChecked());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(!(fragment instanceof HomePageFragment) || fragment.isVisible());
        }
        // Takes the activity through the rest of its lifecycle, so its teardown callbacks run
        // inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void typedCommandSwitchesTheDeviceAndShowsTheReply() throws Exception {
        commandSwitchesTheLight((activity, command) -> {
            ((EditText) activity.findViewById(R.id.et_command)).setText(command);
            activity.findViewById(R.id.tv_send).performClick();
        });
    }

    /** Held speak button: the platform recognizer's words go through the iFlytek recognizer as the command. */
    @Test
    public void spokenCommandSwitchesTheDeviceAndShowsTheReply() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        commandSwitchesTheLight((activity, command) -> {
            View speak = activity.findViewById(R.id.tv_speak);
            // A press and a release with zero times and coordinates. After them, the latest
            // platform recognizer is given a result list whose first entry is the command and
            // whose second entry is a different phrase.
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(command, "打开客厅")));
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        });
    }

    private void commandSwitchesTheLight(BiConsumer<VoiceActivity, String> say) throws Exception {
        HomePageFragment.HOOMID = 1;
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        TextView samples = activity.findViewById(R.id.tv_samples);
        // Waits until the screen lists its sample commands, so nothing is sent before the screen
        // has loaded.
        StandIns.waitFor(() -> samples.getText().toString().contains("打开客厅主灯"));
        int before;
        // Uses the store object's monitor, so this read does not interleave with other code that
        // also locks the store.
        synchronized (StandIns.server().store()) {
            before = states("ZIL00A1").get("state").getAsInt();
        }
        // Sends the command opposite to the current state. If state is 1, it sends 关闭客厅主灯 and
        // expects 0 afterwards; if state is 0, it sends 打开客厅主灯 and expects 1. The check 1 - before
        // relies on the state being 0 or 1.
        String command = before == 1 ? "关闭客厅主灯" : "打开客厅主灯";
        try {
            say.accept(activity, command);
            TextView reply = activity.findViewById(R.id.tv_reply);
            // The reply must equal the command with 已为你 in front, for example 已为你关闭客厅主灯.
            StandIns.waitFor(() -> ("已为你" + command).equals(reply.getText().toString()));
            synchronized (StandIns.server().store()) {
                assertEquals(1 - before, states("ZIL00A1").get("state").getAsInt());
            }
        } finally {
            synchronized (StandIns.server().store()) {
                states("ZIL00A1").addProperty("state", before);
            }
        }
    }
}
