/* Stand-in for the ShareSDK class ShareSDK: only the members this app calls. */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
