/*
 * UI callbacks for a typed success result, a failure code and message, and a separate memo-save
 * notice.
 */
package com.solrovia.model.utils.ListenerFiles;

public interface MemoUICallbackListener<T> {

    public void onSuccess(T output);

    public void onFailure(int errorCode, String errorMsg);

    public void onMemoSaveSuccess();

}
