/*
 * Request binding a phone or email account, with verification code, nickname, avatar and client
 * id.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqUerId {
	// 用户ID
	public String user_id;

	// 手机号码或邮箱账号
	public String bind_name;

	// 验证码
	public String bind_value;

	public String nickname;// 昵称

	public String avatar_url;// 用户头像URL

	public String client_id;
}
