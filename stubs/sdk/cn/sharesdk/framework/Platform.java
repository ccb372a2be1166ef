/*
 * Stand-in for the ShareSDK class Platform: only the members this app calls.
 * Third-party sign-in is not rebuilt here: no platform client is installed and no authorization exists.
 */
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Reports an error for the user-info action (8): there is no client to sign in with. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, 8, new IllegalStateException(name + " client is not installed"));
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
