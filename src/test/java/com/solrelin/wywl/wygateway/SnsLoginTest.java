/*
 * Taps the login screen's two social buttons against the StandIns server and checks which screen
 * opens. An account that no user has linked leads to RegisterActivity to bind a phone, while one
 * the store links to user 10001 logs in and opens the main screen.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;
import com.solrelin.wywl.wygateway.module.pagemine.RegisterActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat and Weibo login from the login screen, through the ShareSDK stand-in's signed-in client. */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Starts the server before the screen is built, so it can answer the screen's first
        // requests.
        StandIns.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    private Intent next() throws Exception {
        // Peeks until an intent is queued, then takes it off the queue.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unboundWechatAccountOpensPhoneBinding() throws Exception {
        activity.findViewById(R.id.iv_weixin).performClick();
        Intent bind = next();
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        // Type 1 and the account's JSON, including its openid, are handed to the binding screen.
        assertEquals(1, bind.getIntExtra("type", 0));
        assertTrue(bind.getStringExtra("data").contains("\"openid\":\"Wechat-user-1\""));
    }

    @Test
    public void boundWeiboAccountLogsIn() throws Exception {
        JsonObject user = StandIns.server().store().getAsJsonArray("users").get(0).getAsJsonObject();
        synchronized (StandIns.server().store()) {
            JsonObject weibo = new JsonObject();
            // Linking this uid to the first stored user makes the second button's account count as
            // bound; the finally block removes the link again.
            weibo.addProperty("sinauid", "SinaWeibo-user-1");
            user.add("weibo", weibo);
        }
        try {
            activity.findViewById(R.id.iv_sinaweibo).performClick();
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
            // The login stores that user's id.
            assertEquals("10001", SPutils.get("userid"));
        } finally {
            synchronized (StandIns.server().store()) {
                user.remove("weibo");
            }
        }
    }
}
