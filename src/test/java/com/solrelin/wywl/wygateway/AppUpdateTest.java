package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.view.UpAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's check for a newer app version, 10 s after it starts. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        SPutils.remove("androidVersion");
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
        synchronized (StandIns.server().store()) {
            version().addProperty("updateStyle", 0);
        }
    }

    private static JsonObject version() throws Exception {
        return StandIns.server().store().getAsJsonArray("appVersions").get(0).getAsJsonObject();
    }

    private Dialog offered() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpAppDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedFromTheStandIn() throws Exception {
        Dialog dialog = offered();
        assertEquals("发现新版本：1.1.0", text(dialog, R.id.tv_title));
        assertEquals("稍后再说", text(dialog, R.id.tv_cancle));
        dialog.findViewById(R.id.tv_upversion).performClick();
        assertEquals("2", SPutils.get("androidVersion"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(System.getProperty("api.host") + "/download/gateway-1.1.0.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // the stand-in serves no package: the download fails, which ends the progress polling
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        Thread.sleep(100);
    }

    @Test
    public void mandatoryVersionLeavesNoLater() throws Exception {
        synchronized (StandIns.server().store()) {
            version().addProperty("updateStyle", 2);
        }
        Dialog dialog = offered();
        assertEquals("退出", text(dialog, R.id.tv_cancle));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
