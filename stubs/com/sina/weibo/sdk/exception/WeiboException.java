package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK (not rebuilt here): an error of the Weibo service. */
public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
