/*
 * Label query request with channel, device, version and timestamp.
 */
package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取标签字段
 */

public class ReqGetLabel extends BaseRequest {

	public String market_channel;

	// 用于获取设备信息，利于记录到服务器
	public String device_info;

	// 程序版本号
	public String version;

	// 新闻类型
	public String news_type;

	// 时间戳
	public long timestamp;

	// 用户ID
	public String uid;

	/**
	 * Like uid, this and the next two fields hide BaseRequest's same-named fields.
	 */
	public String uuid = "";

	public int t_login = 0;

	public int equip_type = 0;

	public int app_id = 1;
}
