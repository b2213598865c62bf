/*
 * Integer error codes returned by the server, each described in Chinese. Most are five-digit
 * values whose first three digits match the HTTP status they refine, such as 40101 under 401 for
 * login and 50301 under 503 for maintenance, so the leading part groups a code by class.
 */
package com.solrovia.model.system;

/**
 * All fields are compile-time constants, so code that compares or switches on them embeds the
 * numbers directly, and changing a value means recompiling every class that uses it.
 */
public class ServerErrCode {
	/** 40001 请求消息缺少参数*/
	public static final int MISSING_PARAM = 40001;
	
	/** 40002 无效的参数*/
	public static final int INVALID_PARAM = 40002;
	
	/** 40003 非法请求*/
	public static final int INVALID_REQUEST = 40003;
	
	/** 40004 短信验证码请求过于频繁*/
	public static final int TOO_MUCH_SMS_REQUST = 40004;
	
	/** 40005 手机号码已注册*/
	public static final int PHONE_NUM_ALREADY_REGISTERED = 40005;
	
	/** 4006 未注册的手机号码*/
	public static final int PHONE_NUM_NOT_REGISTERED = 4006;
	
	/** 40101 没有登录，需要重新登录，认证 Token 为空，或已过期*/
	public static final int NEED_TO_LOGIN = 40101;
	
	/** 40102 认证失败*/
	public static final int AUTHORIZATION_FAILED = 40102;
	
	/** 40301 无权限*/
	public static final int NO_PRIVILEGE = 40301;
	
	/** 40302 短信验证码错误*/
	public static final int SMS_VERIFY_FAILED = 40302;
	
	/** 40303 认证 Token 过期*/
	public static final int AUTHORIZATION_EXPIRED = 40303;
	
	/** 40304 用户名或密码错误*/
	public static final int INVALID_NAME_OR_PASSWD = 40304;
	
	/** 40305 密码错误*/
	public static final int INVALID_PASSWD = 40305;
	
	/** 40401 接口不存在*/
	public static final int INVALID_INFERFACE = 40401;
	
	/** 40402 资源不存在*/
	public static final int INVALID_RESOURCE = 40402;
	
	/** 40403 未找到资源*/
	public static final int UNFOUND_RESOURCE = 40403;
	
	/** 50001 服务器内部错误*/
	public static final int SERVER_ERROR = 50001;
	
	/** 50002 服务器连接 URS 出错*/
	public static final int URS_SERVER_ERROR = 50002;
	
	/** 50301 URS 服务器维护中*/
	public static final int URS_SERVER_MAINTAINANCE = 50301;
	
	/** 50302 短信服务连接失败*/
	public static final int SMS_SERVICE_DOWN = 50302;
}
