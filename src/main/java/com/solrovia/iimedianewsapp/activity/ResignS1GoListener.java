/*
 * Opens a new step 1 titled "注册" in register mode, then finishes the current step 1 so it does not
 * stay underneath.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

/**
 * "还没有账号？去注册": step 1 again in register mode.
 */
class ResignS1GoListener implements View.OnClickListener {
    private ResignS1Activity activity;

    ResignS1GoListener(ResignS1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResignS1Activity.start(activity, "注册", false);
        activity.finish();
    }
}
