package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (not rebuilt here): what a share posts. */
public class WeiboMultiMessage {
	public TextObject textObject;
}
