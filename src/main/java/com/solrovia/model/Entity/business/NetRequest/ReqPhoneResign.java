package com.solrovia.model.Entity.business.NetRequest;

/**
 * Not a BaseRequest. Every field is a string and starts null.
 */
public class ReqPhoneResign {
	// 登录的用户号
	public String user_id;
	// 登录的手机号
	public String phone;
	// 登录的密码
	public String password;
	// 验证码
	public String code;
	// 客户端ID
	public String client_id;
	// 昵称
	public String nickname;
}
