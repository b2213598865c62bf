/*
 * Back arrow of ResignS1Activity; finishing leaves step 1 without sending any code.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

class ResignS1BackListener implements View.OnClickListener {
    private ResignS1Activity activity;

    ResignS1BackListener(ResignS1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
