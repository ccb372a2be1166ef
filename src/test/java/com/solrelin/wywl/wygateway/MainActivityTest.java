/*
 * Drives the main screen under Robolectric. Each test builds MainActivity in setUp with a token,
 * user id "10001" and a fresh random uuid stored. The tests check which fragment is visible in the
 * main container, the permission request and service binding at start, the handling of expired
 * tokens, and the double-back exit. shown() idles the main looper before it reads the fragment
 * manager. tearDown takes the controller through pause, stop and destroy, then finishes all
 * screens.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.solrelin.wywl.wygateway.MQTT.MQTTService;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.fragment.MineFragment;
import com.solrelin.wywl.wygateway.module.fragment.SecurityCenterFragment;
import com.solrelin.wywl.wygateway.module.fragment.SmartFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can take this test's activity through the rest of its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The activity of one test does not stay subscribed or on top in the next. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // A new uuid for each test means the subscription topic awaited in the MQTT test
        // ("app_10001_" plus this uuid) can't be met by an earlier test's subscription.
        SPutils.put("uuid", java.util.UUID.randomUUID().toString());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the first fragment in fl_main_container that is not hidden, or null if there is
     * none. Idling the main looper first applies any pending fragment transactions, so the switch
     * a tab click causes is visible.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startsWholeAndMqttServiceConnectsToTheBroker() throws Exception {
        assertTrue(shown() instanceof HomePageFragment);
        // The first recorded start is the permission request; its list of permission names must
        // include fine location.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertTrue(java.util.Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
        // Setup must leave exactly one bound service connection on the application.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Robolectric runs no service by itself: the test stands in for the system here.
        Robolectric.buildService(MQTTService.class).create();
        // Passes once the server reports a subscription to this user's and uuid's topic; the
        // service built above is what connects.
        StandIns.waitFor(() -> StandIns.server().mqttSubscribed("app_10001_" + SPutils.get("uuid")));
    }

    @Test
    public void tabsSwitchFragments() {
        activity.findViewById(R.id.rb_main_gwc).performClick();
        assertTrue(shown() instanceof SecurityCenterFragment);
        activity.findViewById(R.id.rb_main_fenlei).performClick();
        assertTrue(shown() instanceof SmartFragment);
        activity.findViewById(R.id.rb_main_mine).performClick();
        assertTrue(shown() instanceof MineFragment);
        activity.findViewById(R.id.rb_main_HomePage).performClick();
        assertTrue(shown() instanceof HomePageFragment);
    }

    @Test
    public void http401ClearsUserAndOpensLogin() throws Exception {
        // From here on the server refuses the stored token, so the requests the security tab makes
        // get 401.
        StandIns.server().expireTokens();
        activity.findViewById(R.id.rb_main_gwc).performClick();
        // The cleared token is the first sign that the 401 was handled.
        StandIns.waitFor(() -> SPutils.get("token").isEmpty());
        // the tab's other calls get their 401 too before the next test starts
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The login screen must be started and the main screen finishing. The user id must be
        // cleared to "", while the uuid is kept.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("", SPutils.get("userid"));
        assertFalse(SPutils.get("uuid").isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The two presses come right after each other, well within two seconds. The first only
        // shows the "press once more" toast; the second finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.pressoncemore), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
