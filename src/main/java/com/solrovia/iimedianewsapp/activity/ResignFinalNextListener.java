/*
 * Next button of ResignFinalActivity; like the other two listeners there, it simply closes the
 * screen with finish.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

class ResignFinalNextListener implements View.OnClickListener {
    private ResignFinalActivity activity;

    ResignFinalNextListener(ResignFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
