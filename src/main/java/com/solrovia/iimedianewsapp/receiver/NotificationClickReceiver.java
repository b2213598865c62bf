package com.solrovia.iimedianewsapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.solrovia.iimedianewsapp.entity.PushData;

/**
 * Tap on a push notification (showPushNotification): the push is routed to its screen. A
 * dismissed notification needs nothing more.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent realIntent = intent.getParcelableExtra("realIntent");
        if (realIntent == null || !"notification_clicked".equals(intent.getAction())) {
            return;
        }
        PushData pushData = new Gson().fromJson(realIntent.getStringExtra("origData"), PushData.class);
        PushCommentUtil.handlePush(context, pushData);
    }
}
