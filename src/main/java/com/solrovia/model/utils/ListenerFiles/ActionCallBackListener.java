/*
 * Declares one failure callback that takes an error code and a message.
 */
package com.solrovia.model.utils.ListenerFiles;

public interface ActionCallBackListener {

	public void onFailure(int errorCode, String errorMsg);

}
