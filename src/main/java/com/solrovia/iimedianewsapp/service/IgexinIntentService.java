/*
 * Handles callbacks from the push SDK. A message payload is parsed as JSON into PushData, handed
 * to PushCommentUtil for handling and then reported back, and a newly issued client id is bound
 * through PushCommentUtil; the remaining callbacks do nothing.
 */
package com.solrovia.iimedianewsapp.service;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.solrovia.iimedianewsapp.entity.PushData;
import com.solrovia.iimedianewsapp.receiver.PushCommentUtil;

public class IgexinIntentService extends GTIntentService {

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		/* assistant service */
		AssistantService.start(context);
		byte[] bytes = msg.getPayload();
		// The assistant service has already been started for every message, even when it has no
		// payload; new String uses the platform default charset, which is UTF-8 on Android.
		if (bytes != null) {
			String pushString  = new String(bytes);
			PushData pData = (new Gson()).fromJson(pushString, PushData.class);
			PushCommentUtil.handlePush(context, pData);
			PushCommentUtil.reportPushResult(context, pData.news_id, 2, 1);
		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		PushCommentUtil.bindPushClient(context, clientid, 1);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		
	}

}
