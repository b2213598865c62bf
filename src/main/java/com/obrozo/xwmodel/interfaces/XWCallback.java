/*
 * Wraps an ICallback and passes onSuccess and onFailure unchanged to its success and failed
 * methods.
 */
package com.obrozo.xwmodel.interfaces;

/**
 * Description:将结果转发给 ICallback
 */
public class XWCallback<T> {

    private ICallback<T> mCallback;

    public XWCallback(ICallback<T> callback) {
        this.mCallback = callback;
    }

    public void onSuccess(T t) {
        mCallback.success(t);
    }

    public void onFailure(int code, String error) {
        mCallback.failed(code, error);
    }
}
