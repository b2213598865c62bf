package com.solrovia.model.Entity.business.NetRequest;

/**
 * 系统消息请求实体
 * 
 * 
 */
public class ReqSeriesOfTwo extends BaseRequest {
	/**
	 * 请求方式, 0获取版本更新信息 1获取推送信息
	 * 
	 */
	public int option;

	/**
	 * 请求的Action
	 */
	public String action;

	/**
	 * 根据市场渠道获取频道列表
	 */
	public String market_channel;

	/**
	 * 用户ID
	 */
	public String uid = "0";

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
	 * 设备唯一识别号
	 */
	public String imei;

	/**
	 * 程序版本号
	 */
	public String version;

	/**
	 * 设备制造商
	 */
	public String device_manufacturer;

	/**
	 * 应用密钥
	 */
	public String app_key = "YOUR_APP_KEY";

	/**
	 * 普通数据参数
	 */
	public String params;
	/**
	 * 时间戳
	 */
	public long timestamp;

	/**
	 * 应用ID
	 */
	public int app_id = 1;

	/**
	 * 用于获取设备信息，利于记录到服务器
	 */
	public String device_info;

}
