package com.solrovia.model.Entity.business.NetRequest;

/**
 * UGC Detail详情请求实体类
 */

public class ReqUgcDetail extends BaseRequest {

	// 用户ID
	public String uid;

	// 查询的ＵＧＣ频道ID
	public int ugcid;

	// 当前的新闻位置
	public int cur_num;

	/**
	 * uuid, 可用于标识用户，必填字段
	 */
	public String uuid = "";

	/**
	 * 1=未登录, 2=新浪用户, 3=腾讯用户, 4=微信用户
	 */
	public int t_login;

	/**
	 * 0=未知，1=硬解码，2=软解码
	 * 
	 */
	public int equip_type;

	/**
	 * 设备号码
	 */
	public String imei;

	/**
	 * uid, uuid, t_login and equip_type above redeclare BaseRequest's fields, so a BaseRequest
	 * reference sees the parent's copies.
	 */
	public String version;

	public String market_channel;

	public String device_info;

	public String device_manufacturer;

	public int app_id = 1;
}
