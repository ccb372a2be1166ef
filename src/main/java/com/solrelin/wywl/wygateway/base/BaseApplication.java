package com.solrelin.wywl.wygateway.base;

import android.app.Application;
import android.content.Context;

import com.solrelin.wywl.wygateway.mesh.TelinkMeshApplication;

/**
 * The app's Application: holds the application context for the utils and starts the Bluetooth
 * mesh from the stored mesh.
 */
public class BaseApplication extends Application {
    /** True once the Bluetooth mesh is set up; MainActivity adds its mesh listeners only then. */
    public static boolean hasmesh;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        TelinkMeshApplication.getInstance().init(this);
        hasmesh = true;
    }

    public static Context getContext() {
        return context;
    }
}
