package com.solrovia.model.Entity.business.NetRequest;

/**
 * 获取为您推荐列表实体
 */

public class ReqRecommend extends BaseRequest {

	// 时间戳
	public long timestamp;

	// 起始限定值
	public int start = 0;

	// 是否有数据 1为无 0为有，只有当start为0时才需要填该参数
	public int isfirst = 1;

	// 设备唯一标识码
	public String imei;

	// 根据市场渠道获取频道列表
	public String market_channel;

	// 用于获取设备信息，利于记录到服务器
	public String device_info;

	// 程序版本号
	public String version = "";

	// 该用户所处的网络环境， 0=未知，1=移动网络，2=CMNET，3=CMWAP，4=WIFI
	public int t_net = 0;

	// 用户ID
	public String uid;

	// uuid, 可用于标识用户
	public String uuid = "";

	// 1=未登录, 2=新浪用户, 3=腾讯用户, 4=微信用户
	public int t_login = 0;

	// 0=未知，1=硬解码，2=软解码
	public int equip_type = 0;

	/**
	 * uid, uuid, t_login and equip_type above redeclare BaseRequest's fields and hide the parent's
	 * copies. isfirst defaults to 1.
	 */
	public int app_id = 1;

	// 设备号
	public String client_id;

}
