/*
 * Covers RegisterActivity, whose type extra picks the flow; the tests use 0 to register, 3 to
 * reset a password, 4 to log in by code and 1 to bind an openid carried in a data extra. open
 * builds the screen with a phone typed in, submitWithCode presses the get-code button, waits until
 * the server holds a code for that phone and submits it, and waitForMain expects MainActivity as
 * the next started screen. Tests that change the shared store put it back in finally, and tearDown
 * finishes the screens.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;
import com.solrelin.wywl.wygateway.module.pagemine.RegisterActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    /** The screen of this type with the phone typed and its code asked for. */
    private RegisterActivity open(int type, String phone) throws Exception {
        return open(new Intent(app, RegisterActivity.class).putExtra("type", type), phone);
    }

    private RegisterActivity open(Intent intent, String phone) throws Exception {
        // StandIns.server() is called for its effect before the screen is built; its return value
        // is not used.
        StandIns.server();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        return activity;
    }

    private void submit(RegisterActivity activity, String code, String password) {
        ((EditText) activity.findViewById(R.id.et_phonecode)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_submit).performClick();
    }

    /** Asks for a code and submits it. */
    private void submitWithCode(RegisterActivity activity, String phone, String password) throws Exception {
        activity.findViewById(R.id.cdb_getcode).performClick();
        // Polls the server's codeFor until it holds a code for this phone, then types that exact
        // code.
        StandIns.waitFor(() -> StandIns.server().codeFor(phone) != null);
        submit(activity, StandIns.server().codeFor(phone), password);
    }

    private void waitForMain() throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the next line can take it and check
        // its class.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void logsIn(String phone, String password) throws Exception {
        // A fresh LoginActivity is built and the new password typed in, so a successful login
        // shows the server kept what the register screen sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitForMain();
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        String phone = "13700137001";
        RegisterActivity activity = open(0, phone);
        submitWithCode(activity, phone, "abc123");
        StandIns.waitFor(activity::isFinishing);
        logsIn(phone, "abc123");
        // After login the phone must be stored under the phone key.
        assertEquals(phone, SPutils.get("phone"));
    }

    @Test
    public void resetPasswordLogsIn() throws Exception {
        RegisterActivity activity = open(3, StandIns.PHONE);
        try {
            submitWithCode(activity, StandIns.PHONE, "abc456");
            StandIns.waitFor(activity::isFinishing);
            logsIn(StandIns.PHONE, "abc456");
        } finally {
            JsonObject store = StandIns.server().store();
            synchronized (store) {
                store.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", StandIns.PASSWORD);
            }
        }
    }

    @Test
    public void codeLoginStoresTokenAndUserThenOpensMain() throws Exception {
        RegisterActivity activity = open(4, StandIns.PHONE);
        // Code login submits an empty password; success means a token is stored, userid is 10001
        // and the register screen is finishing.
        submitWithCode(activity, StandIns.PHONE, "");
        waitForMain();
        assertFalse(SPutils.get("token").isEmpty());
        assertEquals("10001", SPutils.get("userid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boundWechatAccountLogsIn() throws Exception {
        // The data extra carries a JSON object with an openid and a token for the binding flow.
        RegisterActivity activity = open(new Intent(app, RegisterActivity.class).putExtra("type", 1)
                .putExtra("data", "{\"openid\":\"wx-openid-1\",\"token\":\"t\"}"), StandIns.PHONE);
        // This user object is taken before submitting and read afterwards, so the check sees the
        // binding only if the server edits this same object; finally removes weixin under the
        // store's lock.
        JsonObject user = StandIns.server().store().getAsJsonArray("users").get(0).getAsJsonObject();
        try {
            submitWithCode(activity, StandIns.PHONE, "");
            waitForMain();
            assertEquals("wx-openid-1", user.getAsJsonObject("weixin").get("openid").getAsString());
            assertTrue(SPutils.get("userinfo").contains("\"weixin\""));
        } finally {
            synchronized (StandIns.server().store()) {
                user.remove("weixin");
            }
        }
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        RegisterActivity activity = open(0, "13700137009");
        // 123456 is submitted without asking for a code first; the test then waits for the toast
        // text 验证码错误 and checks that the screen stays open.
        submit(activity, "123456", "abc123");
        StandIns.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
