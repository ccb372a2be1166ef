/* Stand-in for the ShareSDK class PlatformDb (a platform's stored sign-in data): only the members this app calls. */
package cn.sharesdk.framework;

public class PlatformDb {
    /** Nothing is stored, as no sign-in ever completes here. */
    public String exportData() {
        return "{}";
    }

    public String getUserId() {
        return null;
    }
}
