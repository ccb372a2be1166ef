/*
 * Holds a lifecycle callback that, once registered with the Application, runs for every activity
 * created afterwards. On creation it reads the stored language choice and writes that locale into
 * the activity's resource configuration; for a stored 0, or any other value than 1 or 2, the
 * configuration is left as the system set it. Every other lifecycle event is a no-op.
 */
package com.solrelin.wywl.wygateway.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.solrelin.wywl.wygateway.cache.SPutils;

import java.util.Locale;

/**
 * Applies the language chosen in the app ("language " key: 1 Chinese, 2 English, 0 the system's)
 * to every activity as it is created.
 */
public class MultiLanguageUtils {

    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The key is read exactly as written, including its trailing space, so anything
            // storing the choice must use the same key.
            int language = SPutils.getInt("language ");
            // 1 maps to Simplified Chinese, 2 to English, and anything else to null.
            Locale locale = language == 1 ? Locale.SIMPLIFIED_CHINESE : language == 2 ? Locale.ENGLISH : null;
            if (locale == null) {
                return;
            }
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // The new locale takes effect for resources loaded after this call, so strings already
            // shown keep their old language.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        // Only creation matters here; these overrides exist because the interface requires them.
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
