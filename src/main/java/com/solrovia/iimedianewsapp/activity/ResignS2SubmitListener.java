/*
 * Checks step 2 before calling register: the code must have at least 4 characters and the password
 * must not be empty, and each failure shows its own toast.
 */
package com.solrovia.iimedianewsapp.activity;

import android.view.View;
import android.widget.Toast;

/**
 * "完成": registers with the code and the password typed.
 */
class ResignS2SubmitListener implements View.OnClickListener {
    private ResignS2Activity activity;

    ResignS2SubmitListener(ResignS2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        // The code is checked first, so with a 3-character code and no password only the code
        // message appears.
        if (code.length() < 4) {
            Toast.makeText(activity, "您输入的验证码不正确", Toast.LENGTH_SHORT).show();
        } else if (!activity.buttonEnabled || password.length() == 0) {
            Toast.makeText(activity, "请先输入密码", Toast.LENGTH_SHORT).show();
        } else {
            activity.register(code, password);
        }
    }
}
