package com.solrovia.model.Entity.business.NetRequest;

/**
 * 收藏新闻请求实体类
 */

public class ReqCollections {

	// 用户ID
	public String user_id;

	// 新闻ID
	public int news_id;

}
