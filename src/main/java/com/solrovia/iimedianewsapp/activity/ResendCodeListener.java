/*
 * Handles the resend button of ResignS2Activity. It sends a sendCode request for the phone stored
 * in step 1 through the activity's api client, then starts a once-a-second CountdownTask.
 * CountdownHandler shows that countdown on the button and clears it at zero.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneCode;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 * "重新获取": sends the code again to the phone of step 1 and restarts the countdown.
 */
class ResendCodeListener implements View.OnClickListener {
    private ResignS2Activity activity;

    ResendCodeListener(ResignS2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A non-null task means a countdown is running, so taps do nothing until CountdownHandler
        // cancels it and sets the field back to null.
        if (activity.countdownTask != null) {
            return;
        }
        ReqPhoneCode reqParam = new ReqPhoneCode();
        reqParam.phone = activity.userManager.getUserInfo().phone;
        ReqSeriesOfTwo request = new ReqSeriesOfTwo();
        request.action = "sendCode";
        // The phone travels as the JSON text of ReqPhoneCode inside the outer request, which also
        // carries device uuid, login type and user id.
        request.params = new Gson().toJson(reqParam);
        request.uuid = DeviceInfo.getUuid();
        request.t_login = DeviceInfo.getLoginType();
        request.uid = activity.userManager.getUserId();
        activity.apiClient.sendRequest(request, new UICallbackListener<NullObject>() {
            @Override
            public void onSuccess(NullObject output) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(activity, ErrorMessages.getMessage(errorCode, errorMsg), Toast.LENGTH_SHORT).show();
            }
        });
        // The countdown starts without waiting for the reply; delay 0 makes the first tick
        // immediate, then one follows every 1000 ms.
        activity.countdownTask = new CountdownTask(activity);
        activity.getCodeAgainButton.setClickable(false);
        activity.timer.schedule(activity.countdownTask, 0, 1000);
    }
}
