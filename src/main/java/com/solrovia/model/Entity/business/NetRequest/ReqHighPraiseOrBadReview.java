package com.solrovia.model.Entity.business.NetRequest;

/**
 * 对新闻进行喜欢与不喜欢请求
 */

public class ReqHighPraiseOrBadReview {

	// 新闻ID
	public int news_id;

	// 用户ID
	public String user_id = "0";

}
