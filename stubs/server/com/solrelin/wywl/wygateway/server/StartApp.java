/*
 * Start command for the stand-ins: runs the app's launcher under Robolectric while the REST API
 * stand-in and its MQTT broker run, follows the screens it opens and prints the text shown.
 */
package com.solrelin.wywl.wygateway.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.module.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        Result result = JUnitCore.runClasses(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class AppRun {

        @Test
        public void run() throws Exception {
            ApiServer server = new ApiServer();
            System.out.println("API " + server.start());
            try {
                Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
                for (int step = 0; step < 5; step++) {
                    settle();
                    Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (next == null) {
                        break;
                    }
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, next).setup().get();
                }
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView());
                }
            } finally {
                server.stop();
            }
        }

        /** Lets replies from the stand-in arrive and the main looper run what they posted. */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 5; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(200);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        private static void print(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                if (text.getText().length() > 0) {
                    System.out.println(text.getText());
                } else if (text.getHint() != null) {
                    System.out.println("[" + text.getHint() + "]");
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
