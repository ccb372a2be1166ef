package com.solrelin.wywl.wygateway;

import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/**
 * Before each test's application is set up, waits until the app's HTTP calls from the test before
 * have ended. Their replies then land on the main looper before Robolectric clears it, instead of
 * reaching the next test's screens.
 */
public class LateReplies implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field field = RetrofitManager.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            long end = System.currentTimeMillis() + 10000;
            while (client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
