/*
 * Stand-in for the Alibaba Cloud push SDK service CloudPushService: only the members this app calls.
 * The push service is not rebuilt here: each call succeeds at once and no message ever arrives.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("registered");
    }

    public void bindAccount(String account, CommonCallback callback) {
        callback.onSuccess("bound " + account);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess("unbound");
    }
}
