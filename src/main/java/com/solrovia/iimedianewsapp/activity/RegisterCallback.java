/*
 * Receives the phoneRegister reply of ResignS2Activity. On success, the phone saved in step 1, the
 * typed password and the returned user become the stored login; then the countdown timer stops and
 * the final step opens. Failures show a toast.
 */
package com.solrovia.iimedianewsapp.activity;

import android.widget.Toast;

import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 * phoneRegister reply of step 2: the new account is logged in and the last step opens.
 */
class RegisterCallback implements UICallbackListener<PhoneUserMessageLev1> {
    private ResignS2Activity activity;
    private String password;

    RegisterCallback(ResignS2Activity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(PhoneUserMessageLev1 result) {
        // The phone is read back from the user manager, where SendCodeCallback saved it in step 1,
        // instead of being passed in.
        activity.userManager.saveLogin(activity.userManager.getUserInfo().phone, password, result.user);
        activity.timer.cancel();
        ResignFinalActivity.start(activity, activity.title, activity.doFindPassword);
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Toast.makeText(activity, ErrorMessages.getMessage(errorCode, errorMsg), Toast.LENGTH_SHORT).show();
    }
}
