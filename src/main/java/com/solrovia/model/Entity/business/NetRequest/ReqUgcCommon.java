package com.solrovia.model.Entity.business.NetRequest;

/**
 * UGC通用请求实体
 */

public class ReqUgcCommon extends BaseRequest {

	// 操作码 0创建自己的ＵＧＣ　1编辑ＵＧＣ标签 2查询ＵＧＣ频道　3设置收藏该频道　4设置取消收藏该频道
	// 5查询是否已收藏该频道　6修改ＵＧＣ频道名称 7修改ＵＧＣ频道图标　8修改ＵＧＣ频道说明
	// 9查询用户收藏ＵＧＣ频道数目 10查询用户ＵＧＣ频道详情 11查询指定ＵＧＣ频道详情 12删除自己的ＵＧＣ频道
	// 13关键字查询ＵＧＣ频道 14查询热榜ＵＧＣ频道 15查询个人频道 16查询指定用户的收藏频道
	// 17查询用户的ＵＧＣ频道列表
	public int op;

	// 用户ID
	public String uid;

	public String action;

	public int mode;

	// 页码
	public int page_number;

	// 查询的数量
	public int num;

	// 当前的新闻位置
	public int cur_num;

	// 您收藏的Id
	public int news_id;

	// 查询关键字
	public String keyword;

	// 用户要查询的动态类型 1 个人频道 2 用户的ＵＧＣ频道列表
	public int type;

	/**
	 * These fields, and uid above, redeclare BaseRequest's fields and hide the parent's copies.
	 * Here t_login and equip_type have no explicit default.
	 */
	public String uuid = "";

	public int t_login;

	public int equip_type;

	public String imei;

	public String version;

	public String market_channel;

	public String device_info;

	public String device_manufacturer;

	public int app_id = 1;
}
