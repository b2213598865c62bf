/*
 * Adapts ActionCallBackListener to a UICallbackListener: onSuccess passes the output straight
 * through, and onFailure forwards every code except 40303.
 */
package com.solrovia.model.utils.ListenerFiles;

import android.content.Context;

public class ActionCallBackListenerImpl <T> implements ActionCallBackListener{
	
	private Context mContext;
	private UICallbackListener<T> mUIListener;

	/**
	 * uiListener must be non-null, because both callbacks dereference it.
	 */
	public ActionCallBackListenerImpl(Context context, UICallbackListener<T> uiListener){
		this.mContext = context;
		this.mUIListener = uiListener;
	}
	
	/**
	 * Not declared on ActionCallBackListener, so callers must hold the Impl type to deliver
	 * results.
	 */
	public void onSuccess(T output){
		mUIListener.onSuccess(output);
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		switch(errorCode){

		case 40303:
			// this error code is swallowed without notifying the UI
			break;
		default:
			mUIListener.onFailure(errorCode, errorMsg);
			break;
	}
	}
}
