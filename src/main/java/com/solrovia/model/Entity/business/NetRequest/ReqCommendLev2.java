package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取评论Level2列表实体类
 */

public class ReqCommendLev2 {

	// 父评论ID
	public long comment_id;

	// 评论页
	public int page_number;

	// 用户ID
	public String user_id;
}
