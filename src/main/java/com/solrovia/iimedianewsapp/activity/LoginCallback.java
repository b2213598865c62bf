/*
 * Receives the phoneLogin reply for Login4PhoneActivity. On success it stores the phone, password
 * and returned user through the activity's user manager, then closes the screen. On failure it
 * shows a toast with the text ErrorMessages picks for the code.
 */
package com.solrovia.iimedianewsapp.activity;

import android.widget.Toast;

import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 * phoneLogin reply of Login4PhoneActivity: the account is stored and the screen closes.
 */
class LoginCallback implements UICallbackListener<PhoneUserMessageLev1> {
    private Login4PhoneActivity activity;
    private String phone;
    private String password;

    LoginCallback(Login4PhoneActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(PhoneUserMessageLev1 result) {
        // The login is saved before finish, so it is already stored when the screen goes away.
        activity.userManager.saveLogin(phone, password, result.user);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Toast.makeText(activity, ErrorMessages.getMessage(errorCode, errorMsg), Toast.LENGTH_SHORT).show();
    }
}
