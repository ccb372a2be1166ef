/* Stand-in for the ShareSDK class PlatformDb (a platform's stored sign-in data): only the members this app calls. */
package cn.sharesdk.framework;

import java.util.UUID;

public class PlatformDb {
    private String userId;
    private String token;

    /** Signs in as the account of the platform's client on this phone ("Wechat-user-1" and the like), with a new token. */
    void authorize(String platform) {
        userId = platform + "-user-1";
        token = UUID.randomUUID().toString();
    }

    void clear() {
        userId = null;
        token = null;
    }

    /** The sign-in data as JSON: the user id (also as WeChat's openid and unionid) and the tokens. */
    public String exportData() {
        if (userId == null) {
            return "{}";
        }
        return "{\"userID\":\"" + userId + "\",\"openid\":\"" + userId + "\",\"unionid\":\"" + userId
                + "\",\"token\":\"" + token + "\",\"refresh_token\":\"" + token + "\"}";
    }

    public String getUserId() {
        return userId;
    }
}
