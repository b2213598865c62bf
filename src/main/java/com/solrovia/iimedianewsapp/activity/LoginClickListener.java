/*
 * Login button listener that calls the activity's login only while loginEnabled is true, which
 * PasswordTextWatcher sets once a password is typed.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    private Login4PhoneActivity activity;

    LoginClickListener(Login4PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginEnabled) {
            activity.login();
        }
    }
}
