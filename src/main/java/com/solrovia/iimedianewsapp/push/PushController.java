/*
 * A single process-wide holder of a context that turns the Getui push service on or off through
 * PushManager.
 */
package com.solrovia.iimedianewsapp.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Switches the push service on and off (the push switch of "我的").
 */
public class PushController {
    private static PushController instance;
    private Context context;

    private PushController(Context context) {
        // It keeps the application context rather than the caller's, so the static instance does
        // not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The method is synchronized so two threads cannot create two instances. After the first call,
     * the context passed in is ignored.
     */
    public static synchronized PushController getInstance(Context context) {
        if (instance == null) {
            instance = new PushController(context);
        }
        return instance;
    }

    public void turnOn() {
        PushManager.getInstance().turnOnPush(context);
    }

    public void turnOff() {
        PushManager.getInstance().turnOffPush(context);
    }
}
