/*
 * Ad list request: a user id and how many ads, default one.
 */
package com.solrovia.model.Entity.business.NetRequest;

/**
 * 广告请求实体类
 */

public class ReqAdList {
	// 用户ID
	public String user_id;

	public int num = 1;

}
