/*
 * Stand-in for the ShareSDK class Platform: only the members this app calls.
 * The platform's client on this stand-in phone is signed in as one account of that platform
 * (see PlatformDb); showUser authorizes with it and reports the user-info action (8) complete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Authorizes with the client's account and reports the user-info action (8) complete. */
    public void showUser(String account) {
        db.authorize(name);
        if (listener != null) {
            listener.onComplete(this, 8, new HashMap<String, Object>());
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
