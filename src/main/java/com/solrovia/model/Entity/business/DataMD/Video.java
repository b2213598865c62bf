package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

/**
 * 视频资讯
 */

public class Video implements Serializable {

	/**
	 * Fixed so that serialized Video objects still load after fields change.
	 */
	private static final long serialVersionUID = -7357951438701591596L;
	public int news_id = 0;
	/**
	 * import_time is a long here, while News keeps it as a string that getImportTime parses.
	 */
	public long import_time;// 导入时间
	public String image = ""; // 新闻配图
	public String url = ""; // 新闻详情内容的url

	public String share_url = ""; // 分享的地址

	public String title = ""; // 新闻标题
	public String summary = ""; // 概要信息
	public int channel_id = 0; // 渠道ID
	public int comment_count = 0; // 评论数量
	public int like_count = 0; // 喜欢数量
	public int dislike_count = 0; // 不喜欢数量
	/**
	 * browse_count and duration are doubles, defaulting to 0.0.
	 */
	public double browse_count = 0.0; // 浏览次数
	public String media_id = ""; // 资讯平台ID
	public String media_name = ""; // 资讯平台名称
	public double duration = 0.0; // 视频资讯播放时间
	public String sn; // 新闻的唯一标识码
	public String labels; // 标签字符标签用|符号分隔,如体育|娱乐|国内
}
