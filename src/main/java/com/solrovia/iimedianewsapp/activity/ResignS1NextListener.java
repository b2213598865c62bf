package com.solrovia.iimedianewsapp.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Sends the code to the phone typed, or goes on to step 2 when it was sent already.
 */
class ResignS1NextListener implements View.OnClickListener {
    private ResignS1Activity activity;

    ResignS1NextListener(ResignS1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneEdit.getText().toString();
        if (!activity.resignEnabled || phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (activity.codeRequested) {
            ResignS2Activity.start(activity, activity.title, activity.doFindPassword);
        } else {
            activity.sendCode(phone);
        }
    }
}
