/*
 * Back arrow of ResignS2Activity; finish returns to step 1, where a still-set codeRequested lets
 * Next reopen step 2.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

class ResignS2BackListener implements View.OnClickListener {
    private ResignS2Activity activity;

    ResignS2BackListener(ResignS2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
