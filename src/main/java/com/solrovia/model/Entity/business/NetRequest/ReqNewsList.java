package com.solrovia.model.Entity.business.NetRequest;

/**
 * 
 * 获取新闻列表实体
 * 
 * 
 */
public class ReqNewsList extends BaseRequest {

	/**
	 * [必填字段] 即频道id，如首页为type_id=0
	 */
	public int type_id = 0;

	/**
	 * [必填字段] 起始限定值
	 */
	public int start = 0;

	/**
	 * [必填字段] 获取新闻的数量
	 */
	public int num = 10;

	/**
	 * [必填字段] 是否为首次刷新，0为最近新闻 1为更多新闻 2为无网络状态 3为定位状态 4为无最新 5为加载更多(普通)
	 */
	public int updown = 0;

	/**
	 * [选填字段 下拉刷新0，插入新闻1] 是否需要从服务器端返回参数。 0：默认值，首次调用和在应用运行时。
	 * 1：仅从服务器端取一次新闻后删除应用历史浏览记录clearcache为1
	 */
	public int isclearcache = 0;

	/**
	 * [必填字段] 是否为新用户
	 */
	public int is_new_user = 0;

	/**
	 * [必填字段] 0=未知，1=硬解码，2=软解码
	 * 
	 */
	public int equip_type = 0;

	/**
	 * [必填字段] 该用户所处的网络环境， 0=未知，1=移动网络，2=CMNET，3=CMWAP，4=WIFI
	 */
	public int t_net = 0;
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
	 * 返回广告的容器datalist 0，无广告 1，有广告
	 */
	public int has_ad = 0;

	/**
	 * 程序版本号
	 */
	public String version = "";

	/**
	 * equip_type, uid, uuid and t_login above redeclare BaseRequest's fields. A BaseRequest
	 * reference sees the parent's copies, not these. app_id defaults to 1.
	 */
	public int app_id = 1;

	/**
	 * GPS坐标 经度 当渠道为定位是值必填
	 */
	public double lng;

	/**
	 * GPS坐标 纬度 当渠道为定位值是必填
	 */
	public double lat;

	/**
	 * 所屏蔽的数据新闻id,中间由\"|\"分割
	 */
	public String showed_newslist;

	/**
	 * 时间戳
	 */
	public long timestamp;

	public String name;

	/**
	 * 该用户所在的地址
	 */
	public String address;

	/**
	 * Defaults to 0. Unlike the fields above, it carries no documented meaning.
	 */
	public int nCurNewsCount = 0;

	public String pos_code;
	public String pos_name;

}
