/*
 * Exercises the account screens of the mine section against StandIns.server(). setUp stores a
 * token, user id 10001 and a userinfo JSON in SPutils. Each test then drives a screen by typing
 * and clicking, waits on a condition with StandIns.waitFor, and reads fields of the first entry in
 * the store's users array. tearDown finishes all activities and writes phone, password and imgurl
 * back, and removes weixin, so a change made by one test does not carry into the next. Every read
 * and write of the store is done while holding the store's monitor.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.pagemine.AuthLoginSetingActivity;
import com.solrelin.wywl.wygateway.module.pagemine.DevicesLoginManageActivity;
import com.solrelin.wywl.wygateway.module.pagemine.ModifyPasswordActivity;
import com.solrelin.wywl.wygateway.module.pagemine.PersonActivity;
import com.solrelin.wywl.wygateway.module.pagemine.RegisterActivity;
import com.solrelin.wywl.wygateway.module.pagemine.ResetPhoneActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // The user fields sit under "data". The phone is StandIns.PHONE, the same value tearDown
        // writes back.
        SPutils.put("userinfo", "{\"data\":{\"id\":\"10001\",\"nickname\":\"小王\",\"phone\":\"" + StandIns.PHONE + "\"}}");
    }

    /** Puts the seeded user's account fields back. */
    @After
    public void tearDown() throws Exception {
        ActivityManageUtils.finishAll();
        // The lock is held across all four updates, so no reader sees a half-restored user.
        synchronized (StandIns.server().store()) {
            JsonObject user = user();
            user.addProperty("phone", StandIns.PHONE);
            user.addProperty("password", StandIns.PASSWORD);
            user.addProperty("imgurl", "");
            user.remove("weixin");
        }
    }

    /**
     * Returns the first element of the users array, which is the account every test works on.
     * Callers hold the store's lock.
     */
    private static JsonObject user() throws Exception {
        return StandIns.server().store().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Reads one string field under the lock. A field that is missing or JSON null makes
     * getAsString throw rather than return null.
     */
    private static String field(String name) throws Exception {
        synchronized (StandIns.server().store()) {
            return user().get(name).getAsString();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void avatarFromTheGalleryIsSentAsBase64() throws Exception {
        // Sets external storage to mounted before the screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonActivity activity = Robolectric.buildActivity(PersonActivity.class).setup().get();
        activity.findViewById(R.id.lt_head).performClick();
        // The head click opens a dialog, and the gallery choice is clicked by its text inside the
        // dialog's decor view.
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Makes a real 8x8 PNG and registers its bytes for a content Uri, so opening that Uri
        // through the content resolver yields a decodable image. The Uri is handed back as the
        // result's data, as the gallery returns it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/1");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The wait ends once the stored imgurl is a PNG data URL.
        StandIns.waitFor(() -> field("imgurl").startsWith("data:image/png;base64,"));
    }

    @Test
    public void phoneChangesToANewOneWithItsCode() throws Exception {
        ResetPhoneActivity activity = Robolectric.buildActivity(ResetPhoneActivity.class).setup().get();
        type(activity, R.id.et_phone, "13700137000");
        activity.findViewById(R.id.cdb_getcode).performClick();
        // Waits until the server has recorded a code for the new number, then types exactly that
        // code.
        StandIns.waitFor(() -> StandIns.server().codeFor("13700137000") != null);
        type(activity, R.id.et_phonecode, StandIns.server().codeFor("13700137000"));
        activity.findViewById(R.id.bt_submit).performClick();
        StandIns.waitFor(activity::isFinishing);
        assertEquals("13700137000", field("phone"));
        // A successful change must update both the server's user and the phone kept in SPutils.
        assertEquals("13700137000", SPutils.get("phone"));
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() throws Exception {
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // "000000" is not the seeded password, so the first submit must be refused with the
        // wrong-old-password toast and the password left unchanged.
        type(activity, R.id.et_oldpassword, "000000");
        type(activity, R.id.et_newpassword, "abcdef");
        activity.findViewById(R.id.bt_submit).performClick();
        StandIns.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.et_oldpassword, StandIns.PASSWORD);
        activity.findViewById(R.id.bt_submit).performClick();
        StandIns.waitFor(activity::isFinishing);
        // Only the second submit, made with StandIns.PASSWORD as the old password, may store
        // "abcdef". tearDown restores it afterwards.
        assertEquals("abcdef", field("password"));
    }

    @Test
    public void loginDevicesListTheClientsLoggedInFrom() throws Exception {
        RecyclerView list = Robolectric.buildActivity(DevicesLoginManageActivity.class).setup().get().findViewById(R.id.lv_listview);
        // Rows appear only after the list request returns, so the test waits for a child before
        // reading the first row's title.
        StandIns.waitFor(() -> list.getChildCount() > 0);
        assertEquals("Android-GWAPP", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }

    /** A bound WeChat is unbound; an unbound Weibo signs in and goes to the phone-binding screen. */
    @Test
    public void boundAccountIsUnboundAndAnotherBoundThroughItsSignIn() throws Exception {
        // The WeChat binding is added to the user before the screen is built, so that its first
        // load shows it as bound. tearDown removes it again.
        synchronized (StandIns.server().store()) {
            JsonObject weixin = new JsonObject();
            weixin.addProperty("openid", "Wechat-user-1");
            user().add("weixin", weixin);
        }
        AuthLoginSetingActivity activity = Robolectric.buildActivity(AuthLoginSetingActivity.class).setup().get();
        TextView weixin = activity.findViewById(R.id.tv_weixin);
        StandIns.waitFor(() -> "微信：已绑定".equals(weixin.getText().toString()));
        weixin.performClick();
        StandIns.waitFor(() -> "微信：未绑定".equals(weixin.getText().toString()));
        activity.findViewById(R.id.tv_weibo).performClick();
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        // Signing in with an unbound Weibo account opens RegisterActivity with type 2, and the
        // data extra carries the sign-in's userID.
        assertEquals(2, bind.getIntExtra("type", 0));
        assertTrue(bind.getStringExtra("data").contains("\"userID\":\"SinaWeibo-user-1\""));
    }
}
