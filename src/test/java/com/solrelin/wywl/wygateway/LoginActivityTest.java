/*
 * Robolectric tests of LoginActivity. Each test fills in phone and password, clicks login, and
 * checks the token, the stored user data, toasts and the next started activity. Replies come from
 * the StandIns server, so assertions that follow a request poll with waitFor. The SMS test checks
 * that the server issued a six-digit code and that the button text changed.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    /** The activities of one test do not stay the app's top activity in the next. */
    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    @Before
    public void setUp() throws Exception {
        // Starts the server before the screen exists, so the first request has somewhere to go.
        StandIns.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets both fields before clicking, so every test goes through the same button handler.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void passwordLoginStoresTokenAndUserThenOpensMain() throws Exception {
        login(StandIns.PHONE, StandIns.PASSWORD);
        // The reply arrives asynchronously; peeking waits for the start without consuming the
        // intent checked next.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPutils.get("token").isEmpty());
        // The id 10001 is the user the server returns for StandIns.PHONE; setup in other tests
        // relies on the same id.
        assertEquals("10001", SPutils.get("userid"));
        assertTrue(SPutils.get("userinfo").contains(StandIns.PHONE));
        assertEquals(StandIns.PHONE, SPutils.get("phone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        login(StandIns.PHONE, "654321");
        // The toast text is the message the server sent with its refusal, so the test waits for
        // the reply.
        StandIns.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPutils.get("token"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutRequest() throws Exception {
        login(StandIns.PHONE, "");
        // This toast is checked at once, with no wait, because empty input is refused before any
        // request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling the main looper lets any stray reply run, so the checks below
        // prove that no request was made.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", SPutils.get("token"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void getCodeRequestsSmsCodeAndStartsCountdown() throws Exception {
        String phone = "13900139000";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        TextView button = activity.findViewById(R.id.cdb_getcode);
        String before = button.getText().toString();
        button.performClick();
        // Polls until the server has issued a code for this phone number.
        StandIns.waitFor(() -> StandIns.server().codeFor(phone) != null);
        // Six digits exactly.
        assertTrue(StandIns.server().codeFor(phone).matches("\\d{6}"));
        // The changed label shows the countdown has started.
        assertNotEquals(before, button.getText().toString());
    }
}
