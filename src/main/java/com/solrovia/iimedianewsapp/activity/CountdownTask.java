package com.solrovia.iimedianewsapp.activity;

import java.util.TimerTask;

/**
 * One tick a second of step 2's resend countdown, handed to the UI thread.
 */
class CountdownTask extends TimerTask {
    private ResignS2Activity activity;

    CountdownTask(ResignS2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
