package com.elrinix.appbase.social.sina;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Shares to Weibo through its client. The client's answer comes back to the activity as a new
 * intent, which the activity gives to the IWeiboShareAPI that init returned.
 */
public class SinaShareHelper {

	private Activity mActivity;
	private IWeiboShareAPI mWeiboShareAPI;

	public IWeiboShareAPI init(Activity activity) {
		mActivity = activity;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, SinaLoginManager.APP_KEY);
		mWeiboShareAPI.registerApp();
		return mWeiboShareAPI;
	}

	/** Posts title, content and link as text; the image, a URL, is not attached. */
	public void share(String url, String title, String content, String image) {
		if (mWeiboShareAPI == null) {
			return;
		}
		TextObject text = new TextObject();
		text.text = TextUtils.isEmpty(content) ? title + " " + url : title + " " + content + " " + url;
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = text;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		mWeiboShareAPI.sendRequest(mActivity, request);
	}

	public void release() {
		mActivity = null;
		mWeiboShareAPI = null;
	}
}
