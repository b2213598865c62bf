/*
 * Sets ResignS2Activity.buttonEnabled after each edit of the password field: true once it holds
 * any character, false when emptied. ResignS2SubmitListener checks this flag before registering.
 */
package com.solrovia.iimedianewsapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ResignS2PasswordWatcher implements TextWatcher {
    private ResignS2Activity activity;

    ResignS2PasswordWatcher(ResignS2Activity activity) {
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
        activity.buttonEnabled = s.length() > 0;
    }
}
