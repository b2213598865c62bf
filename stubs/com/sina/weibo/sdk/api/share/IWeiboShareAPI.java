package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Weibo SDK (not rebuilt here): sharing through the Weibo client. */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
