package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's share entry (the Weibo client is not rebuilt here): the API it
 * makes keeps each request as sent, and reads an answer from an intent carrying the client's
 * extras "_weibo_resp_errcode" / "_weibo_resp_errstr".
 */
public class WeiboShareSDK {
	private static final List<SendMultiMessageToWeiboRequest> sSent = new ArrayList<>();

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				synchronized (sSent) {
					sSent.add(request);
				}
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
				response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				handler.onResponse(response);
				return true;
			}
		};
	}

	public static List<SendMultiMessageToWeiboRequest> getSent() {
		synchronized (sSent) {
			return new ArrayList<>(sSent);
		}
	}
}
