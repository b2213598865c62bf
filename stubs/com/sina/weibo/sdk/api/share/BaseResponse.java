package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK (not rebuilt here): the Weibo client's answer to a share. */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
