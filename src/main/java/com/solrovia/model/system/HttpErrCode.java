/*
 * Integer status constants: standard HTTP values from 200 to 500 with Chinese descriptions, plus a
 * separate block for network-layer failures.
 */
package com.solrovia.model.system;

public class HttpErrCode {
	/** 200 成功*/
	public static final int SUCC = 200;
	
	/** 400 参数错误*/
	public static final int ERR_INVALID_PARA = 400;
	
	/** 401 未认证*/
	public static final int ERR_INVALID_AUTHORIZATION = 401;
	
	/** 403 未授权*/
	public static final int ERR_INVALID_PRIVILEGE = 403;
	
	/** 404 资源不存在*/
	public static final int ERR_NON_RESOURCE = 404;
	
	/** 500 未知错误*/
	public static final int ERR_UNKOWN = 500;
	
	/**
	 * Codes 2001 to 2006 sit outside the HTTP range, so they cannot collide with the 200 to 500
	 * values above.
	 */
	public static final int NetErrAuthFailureError = 2001;
	
	public static final int NetErrNetworkError = 2002;
	
	public static final int NetErrParseError = 2003;
	
	public static final int NetErrServerError = 2004;
	
	public static final int NetErrTimeoutError = 2005;
	
	public static final int NetErrUnknown = 2006;
}
