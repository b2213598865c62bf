/*
 * UI callbacks that receive a typed result on success, or a code and message on failure.
 */
package com.solrovia.model.utils.ListenerFiles;

public interface UICallbackListener<T> {

	public void onSuccess(T output);

	public void onFailure(int errorCode, String errorMsg);
}
