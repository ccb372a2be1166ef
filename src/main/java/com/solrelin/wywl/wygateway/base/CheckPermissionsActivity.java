/*
 * Base for screens that need location to scan. On the first onResume it requests, in one dialog,
 * only those of coarse and fine location that are not yet granted.
 */
package com.solrelin.wywl.wygateway.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that scans for Bluetooth devices: asks for the location permissions that scanning needs
 * once per screen while they are not granted.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {
    private static final int REQUEST_CODE_PERMISSIONS = 0x101;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private boolean asked = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is per instance. Returning from the permission dialog resumes the screen
        // without asking again, but a recreated activity asks once more.
        if (asked) {
            return;
        }
        asked = true;
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is requested when both permissions are already granted.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }
}
