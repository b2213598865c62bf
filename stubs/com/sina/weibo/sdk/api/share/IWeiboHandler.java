package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK (not rebuilt here): receives the Weibo client's answers. */
public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
