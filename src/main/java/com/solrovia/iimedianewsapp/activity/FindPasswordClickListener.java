/*
 * Opens step 1 of the sign-up wizard from the login screen, titled "找回密码", with the find-password
 * flag set to true.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

/**
 * Login4PhoneActivity "忘记密码": the wizard in find-password mode.
 */
class FindPasswordClickListener implements View.OnClickListener {
    private Login4PhoneActivity activity;

    FindPasswordClickListener(Login4PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResignS1Activity.start(activity, "找回密码", true);
    }
}
