package com.solrelin.wywl.wygateway.service;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * The app's receiver of pushed notifications: each one is posted as a PushData of type 0 (arrived),
 * its extras (category, eventId, devNo) in the PushData's extra; MainActivity handles it.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        PushData.Extra extra = new PushData.Extra();
        extra.setCategory(extraMap.get("category"));
        extra.setEventId(extraMap.get("eventId"));
        extra.setDevNo(extraMap.get("devNo"));
        PushData pushData = new PushData();
        pushData.setType(0);
        pushData.setTitle(title);
        pushData.setContent(summary);
        pushData.setExtra(extra);
        EventBus.getDefault().post(pushData);
    }
}
