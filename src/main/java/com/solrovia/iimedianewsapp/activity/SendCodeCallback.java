/*
 * Receives the sendCode reply of ResignS1Activity. On success it marks the code as requested,
 * saves the phone through the user manager for step 2 and opens step 2 with the same title and
 * mode. Failures show a toast.
 */
package com.solrovia.iimedianewsapp.activity;

import android.widget.Toast;

import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 * sendCode reply of step 1: the phone is kept for step 2, which opens.
 */
class SendCodeCallback implements UICallbackListener<NullObject> {
    private ResignS1Activity activity;
    private String phone;

    SendCodeCallback(ResignS1Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(NullObject output) {
        // With this flag set, pressing Next after coming back from step 2 reopens it without a new
        // code, until the phone is edited.
        activity.codeRequested = true;
        activity.userManager.savePhone(phone);
        ResignS2Activity.start(activity, activity.title, activity.doFindPassword);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Toast.makeText(activity, ErrorMessages.getMessage(errorCode, errorMsg), Toast.LENGTH_SHORT).show();
    }
}
