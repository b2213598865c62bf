/*
 * Request carrying a user id, nickname and avatar link.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqPhoneMessage {
	// 登录的用户号
	public String user_id;

	// 昵称
	public String nickname;

	// 头像链接
	public String avatar_url;
}
