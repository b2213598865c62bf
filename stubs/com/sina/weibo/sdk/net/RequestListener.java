package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK (not rebuilt here): the answer of an open API call. */
public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
