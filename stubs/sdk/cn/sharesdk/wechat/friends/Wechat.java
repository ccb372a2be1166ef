/* Stand-in for the ShareSDK platform Wechat: only the members this app calls. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
