package com.solrovia.model.Entity.business.NetRequest;

/**
 * 专题请求实体类
 */

public class ReqSpecialList {
	// 用户ID
	public String uid;

	// 是否重新刷新(0是,1否)
	public int option;

	// 上一次请求获取到的最小专题id
	public int topic_id;

	/**
	 * uuid, 可用于标识用户，必填字段
	 */
	public String uuid = "";

	/**
	 * 1=未登录, 2=新浪用户, 3=腾讯用户, 4=微信用户
	 */
	public int t_login = 0;

	/**
	 * 0=未知，1=硬解码，2=软解码
	 * 
	 */
	public int equip_type = 0;

	/**
	 * Does not extend BaseRequest, so these identity fields are its only copies. app_id defaults
	 * to 1.
	 */
	public int app_id = 1;
}
