/*
 * Routes callbacks like ActionCallBackListenerImpl but to a MemoUICallbackListener, and adds
 * onMemoSaveSuccess to relay a memo-save notice.
 */
package com.solrovia.model.utils.ListenerFiles;

import android.content.Context;

public class MemoActionCallBackListenerImpl<T> implements ActionCallBackListener {

    private Context mContext;
    private MemoUICallbackListener<T> mUIListener;

    /**
     * uiListener must be non-null, because every callback here dereferences it.
     */
    public MemoActionCallBackListenerImpl(Context context, MemoUICallbackListener<T> uiListener) {
        this.mContext = context;
        this.mUIListener = uiListener;
    }

    /**
     * This method and onMemoSaveSuccess are not on ActionCallBackListener, so callers need this
     * concrete type to reach them.
     */
    public void onSuccess(T output) {
        mUIListener.onSuccess(output);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // For example, onFailure(40303, msg) returns with no callback, while onFailure(500, msg)
        // reaches mUIListener.onFailure unchanged.
        switch (errorCode) {
            case 40303:
                // this error code is swallowed without notifying the UI
                break;
            default:
                mUIListener.onFailure(errorCode, errorMsg);
                break;
        }
    }

    public void onMemoSaveSuccess() {
        mUIListener.onMemoSaveSuccess();
    }

}
