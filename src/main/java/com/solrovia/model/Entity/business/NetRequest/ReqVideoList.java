package com.solrovia.model.Entity.business.NetRequest;

/**
 * 
 * 获取视频列表实体
 * 
 * 
 */
public class ReqVideoList extends BaseRequest {

	/**
	 * [必填字段] 即频道id
	 */
	public int type_id = 1;

	/**
	 * [必填字段] 起始限定值
	 */
	public int start = 0;

	/**
	 * [必填字段] 获取新闻的数量
	 */
	public int num = 10;

	/**
	 * [必填字段] 是否为首次刷新，0为最近新闻 1为更多新闻 2为无网络状态
	 */
	public int updown = 0;

	/**
	 * [必填字段] 是否为新用户
	 */
	public int is_new_user = 0;

	/**
	 * [必填字段] 该用户所处的网络环境， 0=未知，1=移动网络，2=CMNET，3=CMWAP，4=WIFI
	 */
	public int t_net = 0;

	/**
	 * uuid, t_login, equip_type and uid redeclare BaseRequest's fields. A BaseRequest reference
	 * reads the parent's copies, not these.
	 */
	public String uuid = "";

	public int t_login = 0;

	public int equip_type = 0;

	public String version = "";

	public String lid;

	public String pos_code;

	public String uid;

	public long timestamp = 0;

	public String pos_name;

	public String address;

	public String showed_newslist;

	public int nCurNewsCount = 0;

	/**
	 * app_id defaults to 1. type_id above defaults to 1 here, while it defaults to 0 in
	 * ReqNewsList.
	 */
	public int app_id = 1;

	/**
	 * GPS坐标 经度
	 */
	public double lng;

	/**
	 * GPS坐标 纬度
	 */
	public double lat;

	/**
	 * [选填字段 下拉刷新0，插入新闻1] 是否需要从服务器端返回参数。 0：默认值，首次调用和在应用运行时。
	 * 1：仅从服务器端取一次新闻后删除应用历史浏览记录clearcache为1
	 */
	public int isclearcache = 0;

}
