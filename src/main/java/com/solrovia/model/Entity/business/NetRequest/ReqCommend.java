package com.solrovia.model.Entity.business.NetRequest;

/**
 * 发表评论请求实体类
 */

public class ReqCommend {

	// 新闻ID
	public int news_id;

	// 用户ID
	public String user_id;

	// 评论内容
	public String content;

	// 评论创建时间
	public String time;

	// 父评论ID
	public long parent_id;

}
