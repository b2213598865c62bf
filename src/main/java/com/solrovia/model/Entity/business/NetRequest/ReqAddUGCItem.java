package com.solrovia.model.Entity.business.NetRequest;

/**
 * 用户UGC频道信息请求实体类
 */

public class ReqAddUGCItem {
	// 用户ID
	public String user_id;

	// 标签
	public String labels;

	// UGC频道标题
	public String UGCname;

	// UGC频道描述信息
	public String UGCDesc;

	// UGC频道图片
	public String image;
}
