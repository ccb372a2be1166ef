/* Stand-in for the ShareSDK platform SinaWeibo: only the members this app calls. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
