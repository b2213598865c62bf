package com.solrovia.model.Entity.business.NetRequest;

// 设置频道请求
public class ReqSetChannel {

	/**
	 * Does not extend BaseRequest and has no app_id field, unlike most requests here.
	 */
	public int t_login; // 用户登录方式： 1=未登录, 2=新浪用户, 3=腾讯用户, 4=微信用户

	public long timestamp; // 当前的系统时间

	public String uid; // 用户唯一ID号

	public String token; // 用户登录以后的令牌

	public String channel_list; // 频道ID集合，用1|2|3等连接起来

	public String uniq_id; // 手机唯一号
}
