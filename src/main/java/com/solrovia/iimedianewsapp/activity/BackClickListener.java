/*
 * Click listener that closes the activity it was built with by calling finish, so any view can act
 * as back.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.view.View;

/**
 * A back arrow: closes its screen.
 */
class BackClickListener implements View.OnClickListener {
    private Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
