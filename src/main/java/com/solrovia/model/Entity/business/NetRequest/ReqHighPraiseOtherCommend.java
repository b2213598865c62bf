/*
 * Comment like request: news id, time, user id and comment id.
 */
package com.solrovia.model.Entity.business.NetRequest;

/**
 * 用户对评论进行喜欢与不喜欢请求
 */

public class ReqHighPraiseOtherCommend {
	// 新闻ID
	public int news_id;

	public String time;

	public String user_id;

	public long comment_id;

}
