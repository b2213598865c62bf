package com.solrovia.model.Entity.business.NetRequest;

// 新闻行为记录请求
public class ReqRecordBehavior {

	/**
	 * sn, news_id and channel_id identify the news item behind the recorded action.
	 */
	public String sn; // 新闻内容的唯一标识码

	public int news_id; // 新闻ID

	public int channel_id; // 频道ID

	public String labels;

	public String op; // 用户行为
	// 1 锁屏欢迎新闻出现并显示 2 锁屏欢迎新闻点击了以后看新闻 3 锁屏欢迎新闻点击了以后隐藏新闻
	// 4 新闻列表出现清除历史记录 5 新闻列表拖动删除以上历史记录
	// 100 点击分享 200 点击收藏 301 关注新闻源的新闻 302 不关注新闻源的新闻
	public int op_from; // 新闻打开来源
	public String user_id;
}
