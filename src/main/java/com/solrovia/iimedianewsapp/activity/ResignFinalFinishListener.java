/*
 * Finish button of ResignFinalActivity; it only calls finish, as the back and next listeners of
 * that screen do.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

class ResignFinalFinishListener implements View.OnClickListener {
    private ResignFinalActivity activity;

    ResignFinalFinishListener(ResignFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
