/*
 * Robolectric tests of the launcher's first-run privacy dialog and of its shortcut to the main
 * screen when a token is stored. The assertions also show that SPutils.get returns an empty string
 * for keys that were never set.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.app.Dialog;

import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.module.main.LauncherActivity;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The activities of one test do not stay the app's top activity in the next. */
    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    @Test
    public void firstRunAgreeStoresConsentAndUuidThenOpensLogin() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals("no", SPutils.get("ISFIRSTPRIVACY"));
        assertFalse(SPutils.get("uuid").isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunDisagreeEndsTheApp() {
        // Declining must finish the launcher, start nothing and leave the consent key unset.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", SPutils.get("ISFIRSTPRIVACY"));
    }

    @Test
    public void storedTokenOpensMainWithoutDialog() {
        // With consent already given and a token stored, no dialog appears and MainActivity is
        // started directly.
        SPutils.put("ISFIRSTPRIVACY", "no");
        SPutils.put("token", "t");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
