/*
 * Keeps Login4PhoneActivity.loginEnabled in step with the password field. After every edit it is
 * true when the field holds at least one character, so LoginClickListener ignores taps while the
 * password is empty.
 */
package com.solrovia.iimedianewsapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Login is possible once a password is typed.
 */
class PasswordTextWatcher implements TextWatcher {
    private Login4PhoneActivity activity;

    PasswordTextWatcher(Login4PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginEnabled = s.length() > 0;
    }
}
