package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取频道列表请求实体
 */

public class ReqGetChannel extends BaseRequest {

	// 根据市场渠道获取频道列表
	public String market_channel;

	// 经度
	public double lng;

	// 纬度
	public double lat;

	// 用于获取设备信息，利于记录到服务器
	public String device_info;

	// 位置编码
	public String pos_code;

	// 程序版本号
	public String version;

	// 位置名称
	public String pos_name;

	// 新闻类型
	public int news_type;

	// 时间戳
	public long timestamp;

	// 用户ID
	public String uid;

	/**
	 * uid, uuid, t_login and equip_type redeclare BaseRequest's fields. Code holding a BaseRequest
	 * reference reads and writes the parent's copies, not these.
	 */
	public String uuid = "";

	public int t_login = 0;

	public int equip_type = 0;

	public int app_id = 1;
}
