package com.solrovia.model.Entity.business.NetRequest;

/**
 * 收藏新闻列表请求实体类
 */

public class ReqGetCollections {

	// 用户ID
	public String user_id;

	// 页码
	public int page_number;

}
