/*
 * Runs on the main looper so each tick can change the resend button. CountdownTask posts one empty
 * message per second, and each message either shows and decrements the remaining seconds or, at
 * zero, restores the label and stops the task.
 */
package com.solrovia.iimedianewsapp.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the seconds left on the resend button; at 0 the button can be pressed again.
 */
class CountdownHandler extends Handler {
    private ResignS2Activity activity;

    CountdownHandler(ResignS2Activity activity) {
        // The looper is fixed to the main one because the messages come from a Timer thread, and
        // views may only change on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.countdownSeconds != 0) {
            activity.getCodeAgainButton.setText(activity.getCodeAgainText + "(" + activity.countdownSeconds + ")");
            activity.countdownSeconds--;
        } else {
            activity.getCodeAgainButton.setText(activity.getCodeAgainText);
            // After this reset the next countdown shows "(59)" down to "(1)" before the plain
            // label returns.
            activity.countdownSeconds = 59;
            activity.getCodeAgainButton.setClickable(true);
            if (activity.countdownTask != null) {
                activity.countdownTask.cancel();
                activity.countdownTask = null;
            }
        }
    }
}
