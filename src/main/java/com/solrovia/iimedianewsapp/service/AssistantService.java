package com.solrovia.iimedianewsapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process up while a push is handled; started on every push message.
 */
public class AssistantService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, AssistantService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
