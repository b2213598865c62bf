package com.solrovia.model.Entity.business.NetRequest;

/**
 * 删除UGC频道中新闻列表请求
 */

public class ReqDelNewsOfUGCList {

	// 需要删除新闻所属的UGC频道ID
	public String ugc_id;

	// 需要删除的新闻的ID列表
	public String news_ids;

	// 用户ID
	public String user_id;

}
