/* Stand-in for the Tuya SDK class TuyaWrapper: only the members this app calls. */
package com.tuya.smart.wrapper.api;

import android.app.Application;

public class TuyaWrapper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
