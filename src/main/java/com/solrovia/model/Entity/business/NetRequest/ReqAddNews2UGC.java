package com.solrovia.model.Entity.business.NetRequest;

/**
 * 将新闻添加到UGC请求参数
 */

public class ReqAddNews2UGC {
	public String user_id; // 用户ID

	public int news_id; // 新闻ID

	/**
	 * ugc_id is an int here, while ReqDelNewsOfUGCList carries it as a string.
	 */
	public int ugc_id; // UGC频道ID
}
