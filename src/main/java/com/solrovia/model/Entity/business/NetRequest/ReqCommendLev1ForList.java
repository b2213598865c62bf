package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取评论Level1列表实体类
 */

public class ReqCommendLev1ForList {

	// 评论页
	public int page_number;

	// 用户ID
	public String user_id;
}
