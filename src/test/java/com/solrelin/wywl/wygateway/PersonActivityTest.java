/*
 * Tests the profile screen PersonActivity for a signed-in user whose token, user id 10001 and
 * userinfo JSON are stored before the screen is built. nickname() reads the first user's nickname
 * from the server store under its lock; the rename test checks it against the editor and restores
 * it in finally. The tests cover renaming through EditorRoomNameActivity and passing its result
 * back, logging out through a confirmation dialog, and answering a camera permission request.
 */
package com.solrelin.wywl.wygateway;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.pagehome.EditorRoomNameActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;
import com.solrelin.wywl.wygateway.module.pagemine.PersonActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private PersonActivity activity;

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    /** The profile of the signed-in seeded user. */
    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // The JSON nests id, nickname and phone under data, with an id equal to the userid stored
        // above.
        SPutils.put("userinfo", "{\"data\":{\"id\":\"10001\",\"nickname\":\"小王\",\"phone\":\"" + StandIns.PHONE + "\"}}");
        activity = Robolectric.buildActivity(PersonActivity.class).setup().get();
    }

    private static String nickname() throws Exception {
        JsonObject store = StandIns.server().store();
        synchronized (store) {
            // Reads index 0 of users; the restore in the rename test writes to the same index.
            return store.getAsJsonArray("users").get(0).getAsJsonObject().get("nickname").getAsString();
        }
    }

    @Test
    public void nicknameIsSavedByTheRenameScreenAndShown() throws Exception {
        String before = nickname();
        try {
            activity.findViewById(R.id.lt_nickname).performClick();
            // The profile starts the editor for a result, so the intent is taken from the
            // activity's for-result queue, not the application's.
            Intent rename = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(EditorRoomNameActivity.class.getName(), rename.getComponent().getClassName());
            // The editor must be opened with key 5, and it is built below from this same intent,
            // so it runs with that key.
            assertEquals(5, rename.getIntExtra("key", 0));
            EditorRoomNameActivity editor = Robolectric.buildActivity(EditorRoomNameActivity.class, rename).setup().get();
            assertEquals(before, ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
            ((EditText) editor.findViewById(R.id.et_name)).setText("小李");
            editor.findViewById(R.id.title_right).performClick();
            // The test polls until the editor is finishing, then checks that the store already
            // holds 小李.
            StandIns.waitFor(editor::isFinishing);
            assertEquals("小李", nickname());
            // The two activities were built separately, so the editor's result intent is passed to
            // the profile by hand with RESULT_OK before its shown nickname is checked.
            shadowOf(activity).receiveResult(rename, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
            assertEquals("小李", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        } finally {
            JsonObject store = StandIns.server().store();
            synchronized (store) {
                store.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("nickname", before);
            }
        }
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        activity.findViewById(R.id.tv_delete).performClick();
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The test waits for the stored token to become empty; by then userinfo must be empty too,
        // LoginActivity started and the profile finishing.
        StandIns.waitFor(() -> SPutils.get("token").isEmpty());
        assertEquals("", SPutils.get("userinfo"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedCameraPermissionOpensTheCamera() {
        // The permission is granted and a resolver entry is added for ACTION_IMAGE_CAPTURE, so a
        // capture intent can resolve in the test's package manager.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The callback is called directly with request code 112 and a single granted CAMERA
        // result, with no system dialog.
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
