/*
 * Stand-in for the Alibaba Cloud push SDK service CloudPushService: only the members this app calls,
 * and deliver, which stands in for the push cloud sending a notification to an account: it reaches
 * the app's MessageReceiver when that account is the one bound here.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CloudPushService {
    private Context context;
    private String account;

    public void register(Context context, CommonCallback callback) {
        this.context = context.getApplicationContext();
        callback.onSuccess("registered");
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess("bound " + account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("unbound");
    }

    /** Sends the notification to the app when it is registered and bound to this account. */
    public void deliver(String toAccount, String title, String summary, Map<String, String> extraMap) {
        if (context == null || !toAccount.equals(account)) {
            return;
        }
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> extra : extraMap.entrySet()) {
            extras.putString(extra.getKey(), extra.getValue());
        }
        context.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("summary", summary).putExtra("extraMap", extras));
    }
}
