package com.solrovia.model.Entity.business.NetRequest;

/**
 * 设置已读未读请求
 */

public class ReqDelUnRead {

	// 消息ID
	public long comment_id;

	// 用户ID
	public String user_id;

}
