package com.solrovia.model.Entity.business.NetRequest;

/**
 * 删除收藏新闻请求实体类
 */

public class ReqDelCollections {

	// 用户ID
	public String user_id;

	// 新闻ID列表
	public String news_ids;

}
