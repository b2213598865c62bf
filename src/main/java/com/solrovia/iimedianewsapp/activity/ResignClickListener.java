/*
 * Opens step 1 of the sign-up wizard from the login screen, titled "注册" with the find-password
 * flag false, so it runs in register mode.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

/**
 * Login4PhoneActivity "注册账号": the sign-up wizard in register mode.
 */
class ResignClickListener implements View.OnClickListener {
    private Login4PhoneActivity activity;

    ResignClickListener(Login4PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResignS1Activity.start(activity, "注册", false);
    }
}
