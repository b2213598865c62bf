/*
 * Runs after each edit of the phone field. It sets resignEnabled only for exactly 11 characters,
 * so 10 or 12 turn it off. It also clears codeRequested, so ResignS1NextListener sends a fresh
 * code instead of going straight to step 2.
 */
package com.solrovia.iimedianewsapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed phone needs a new code; step 1 goes on only with 11 digits.
 */
class ResignS1PhoneWatcher implements TextWatcher {
    private ResignS1Activity activity;

    ResignS1PhoneWatcher(ResignS1Activity activity) {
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
        activity.resignEnabled = s.length() == 11;
        activity.codeRequested = false;
    }
}
