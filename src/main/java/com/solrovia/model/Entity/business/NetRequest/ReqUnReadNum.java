package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取未读消息数量请求
 */

public class ReqUnReadNum {

	// 用户ID
	public String user_id;

}
