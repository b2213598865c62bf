package com.solrovia.model.Entity.business.NetRequest;

public class ReqUserCollectOrDelUGCItem {
	public String user_id;// 用户id
	public int ugc_id;// UGC的id
	/**
	 * The default 0 means collect, so a new instance collects unless do_type is set to 1.
	 */
	public int do_type;// 0或者无值为收藏 1为取消收藏
}
