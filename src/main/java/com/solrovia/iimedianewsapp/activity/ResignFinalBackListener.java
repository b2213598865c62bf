/*
 * Back button of ResignFinalActivity: finish closes the final step and returns to the screen
 * beneath it.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

class ResignFinalBackListener implements View.OnClickListener {
    private ResignFinalActivity activity;

    ResignFinalBackListener(ResignFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
