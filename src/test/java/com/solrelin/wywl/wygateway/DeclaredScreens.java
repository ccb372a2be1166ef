/*
 * A base class whose @Before gives each action in SYSTEM_ACTIONS an activity with matching
 * filters, then turns on Robolectric's activity check, so starting a screen nothing resolves
 * throws. JUnit 4 runs a superclass @Before before a subclass's, so the filters are there before
 * any subclass setUp starts a screen.
 */
package com.solrelin.wywl.wygateway;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that start screens: starting an activity the manifest doesn't declare fails them, as on a
 * phone, where only the system's own screens (Bluetooth, permissions, settings, pickers, installer) are there too.
 */
public abstract class DeclaredScreens {
    private static final String[] SYSTEM_ACTIONS = {BluetoothAdapter.ACTION_REQUEST_ENABLE, PackageManager.ACTION_REQUEST_PERMISSIONS,
            Intent.ACTION_PICK, Intent.ACTION_VIEW, Intent.ACTION_CALL, Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            android.provider.MediaStore.ACTION_IMAGE_CAPTURE};

    @Before
    public void checkActivities() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager system = shadowOf(packages);
        for (String action : SYSTEM_ACTIONS) {
            // One component per action, in the permission controller package and named after the
            // action.
            ComponentName screen = new ComponentName(packages.getPermissionControllerPackageName(), action);
            system.addActivityIfNotPresent(screen);
            IntentFilter withScheme = new IntentFilter(action);
            for (String scheme : new String[]{"package", "tel", "content", "file"}) {
                withScheme.addDataScheme(scheme);
            }
            // Three filters per action: bare, any MIME type, and the package, tel, content and
            // file schemes.
            for (IntentFilter filter : new IntentFilter[]{new IntentFilter(action), new IntentFilter(action, "*/*"), withScheme}) {
                // Implicit starts only match filters with CATEGORY_DEFAULT.
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                system.addIntentFilterForActivity(screen, filter);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }
}
