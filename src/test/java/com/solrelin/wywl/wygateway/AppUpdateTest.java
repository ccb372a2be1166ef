/*
 * Checks MainActivity's update offer against the first appVersions entry of the server store: the
 * dialog texts, the DownloadManager request, and what follows when the download ends. offered()
 * starts MainActivity, advances the main looper 10 s and returns the UpAppDialog; downloaded()
 * plays the download manager, copying the package to the request's destination and sending
 * ACTION_DOWNLOAD_COMPLETE to the registered receivers. endPolling then fails the request and
 * waits for the progress poller to log its end. Each test has to call offered(), since tearDown
 * destroys `controller`; tearDown also resets updateStyle to 0, which two tests raise to 2.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.incremental.IncrementalManager;
import android.provider.Settings;
import android.view.View;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.base.AndroidOPermissionActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's check for a newer app version, 10 s after it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUpdateTest.ReadNotMapped.class)
public class AppUpdateTest extends DeclaredScreens {
    /**
     * The platform's APK signature verifier runs here on the JVM; it maps the archive with an Android-only
     * DirectByteBuffer constructor, so it reads it with pread instead, as it does for an incremental file.
     * Every digest and signature is still checked.
     */
    @Implements(value = IncrementalManager.class, isInAndroidSdk = false)
    public static class ReadNotMapped {
        /**
         * Answers true for every descriptor, so the verifier takes its pread path every time.
         */
        @Implementation
        protected static boolean isIncrementalFileFd(FileDescriptor fd) {
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by offered().
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // Each test starts with no androidVersion, so the "" or "2" it finds afterwards comes from
        // the update code.
        SPutils.remove("androidVersion");
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
        // Edits of the shared store are made under the store's monitor, here and in the tests.
        synchronized (StandIns.server().store()) {
            version().addProperty("updateStyle", 0);
        }
    }

    private static JsonObject version() throws Exception {
        // Only the first entry of appVersions is the version offered and edited.
        return StandIns.server().store().getAsJsonArray("appVersions").get(0).getAsJsonObject();
    }

    private Dialog offered() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the clock past the 10 s delay before the check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Waits until the latest dialog is an UpAppDialog and not some other dialog.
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
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request; a second one would show as a count of 2.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The package URL is built from the api.host system property.
        assertEquals(System.getProperty("api.host") + "/download/gateway-1.1.0.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        endPolling(shadowOf(shadowOf(downloads).getRequest(0)));
        // Once the download fails the button row shows again.
        StandIns.waitFor(() -> dialog.findViewById(R.id.lt_button).getVisibility() == View.VISIBLE);
        // a failed download leaves the version to be offered again
        assertEquals("", SPutils.get("androidVersion"));
    }

    /**
     * A failed download ends the progress polling (as 100% does, which ShadowDownloadManager's cursor never gives
     * through getInt); waits until the poller saw it, so it can't outlive the test.
     */
    private static void endPolling(ShadowDownloadManager.ShadowRequest request) throws Exception {
        // Counts the poller's "下载完成！" lines before failing the request, then waits for one more:
        // with 0 before, it waits for 1.
        long ended = polled("下载完成！");
        request.setStatus(DownloadManager.STATUS_FAILED);
        StandIns.waitFor(() -> polled("下载完成！") > ended);
    }

    private static long polled(String message) {
        // Counts Update_log entries whose message equals the given one exactly.
        return ShadowLog.getLogsForTag("Update_log").stream().filter(item -> message.equals(item.msg)).count();
    }

    @Test
    public void mandatoryVersionLeavesNoLater() throws Exception {
        synchronized (StandIns.server().store()) {
            // updateStyle 2 gives "退出" in place of "稍后再说" and a dialog that can't be cancelled.
            version().addProperty("updateStyle", 2);
        }
        Dialog dialog = offered();
        assertEquals("退出", text(dialog, R.id.tv_cancle));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_cancle).performClick();
        // Tapping the cancel button closes MainActivity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void vanishedDownloadOffersTheMandatoryButtonsAgain() throws Exception {
        synchronized (StandIns.server().store()) {
            version().addProperty("updateStyle", 2);
        }
        Dialog dialog = offered();
        dialog.findViewById(R.id.tv_upversion).performClick();
        // Accepting hides the button row while the download runs.
        assertEquals(View.GONE, dialog.findViewById(R.id.lt_button).getVisibility());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the request by its id makes the dialog offer its buttons again.
        downloads.remove(shadowOf(shadowOf(downloads).getRequest(0)).getId());
        StandIns.waitFor(() -> dialog.findViewById(R.id.lt_button).getVisibility() == View.VISIBLE);
    }

    /** Accepts the offer; acting as the download manager, fetches the package from the stand-in, then reports it done. */
    private void downloaded(Signature installedSigner, boolean installsAllowed) throws Exception {
        // The installed app's signatures are set to the given signer, which the downloaded
        // package's signer is checked against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{installedSigner};
        // Whether installing other packages is allowed decides if the installer starts or the
        // permission screen does.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(installsAllowed);
        // FileProvider keeps each authority's folders for the process; each test here has its own external files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection with a null target reads it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        offered().findViewById(R.id.tv_upversion).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        // The destination the app gave the request is where the package is written.
        File apk = new File(request.getDestination().getPath());
        // Fetches the URL the app requested and overwrites any earlier file at the destination.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marks the request successful before the completion broadcast, so the app finds it
        // finished.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
        // The completion broadcast carries the id of this request.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId());
        // as a device does, the receiver gets the context that registered it (Robolectric would hand it a ContextImpl)
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(done)) {
            receiver.onReceive(controller.get(), done);
        }
        // Runs after the completion, since the poller logs its end only once the request fails.
        endPolling(request);
    }

    private static Signature updateSigner() throws Exception {
        // The DER bytes of update-signer.der become the Signature of the app's signer.
        return new Signature(Files.readAllBytes(Paths.get(AppUpdateTest.class.getResource("/update-signer.der").toURI())));
    }

    private static void assertInstaller(Intent install) {
        // An install is a VIEW of the package MIME type through the app's FileProvider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.solrelin.wywl.wygateway.kjwl.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void packageOfTheAppsSignerGoesToTheInstaller() throws Exception {
        downloaded(updateSigner(), true);
        assertInstaller(shadowOf(app).getNextStartedActivity());
        // A successful install leaves androidVersion "2".
        assertEquals("2", SPutils.get("androidVersion"));
    }

    @Test
    public void withoutInstallPermissionTheUserIsAskedFirst() throws Exception {
        downloaded(updateSigner(), false);
        Intent asked = shadowOf(app).getNextStartedActivity();
        // Without install permission the app starts AndroidOPermissionActivity instead of the
        // installer, and androidVersion stays "".
        assertEquals(AndroidOPermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("", SPutils.get("androidVersion"));
        AndroidOPermissionActivity permission = Robolectric.buildActivity(AndroidOPermissionActivity.class, asked).setup().get();
        Intent settings = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Permission is granted before the result comes back, so the result leads to the
        // installer.
        shadowOf(permission).receiveResult(settings, Activity.RESULT_OK, null);
        assertInstaller(shadowOf(app).getNextStartedActivity());
        assertEquals("2", SPutils.get("androidVersion"));
    }

    @Test
    public void packageOfAnotherSignerIsNotInstalled() throws Exception {
        // Three bytes that don't match the package's signer: nothing starts and androidVersion
        // stays "".
        downloaded(new Signature(new byte[]{1, 2, 3}), true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", SPutils.get("androidVersion"));
    }
}
