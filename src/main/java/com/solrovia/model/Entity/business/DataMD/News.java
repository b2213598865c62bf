package com.solrovia.model.Entity.business.DataMD;

import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻实体相关信息
 */

public class News implements Serializable {

	/**
	 * Fixed so that serialized News objects still load after fields change.
	 */
	private static final long serialVersionUID = -7357951438701591596L;

	public String import_time;// 导入时间
	public String summary = ""; // 概要信息
	public int channel_id = 0; // 渠道ID
	public String image = ""; // 新闻配图
	public String small_image = ""; // 小图
	public String images_path = ""; // 多图
	public String level_name = ""; // 新闻等级
	public String media_id = ""; // 媒体ID
	public String media_name = ""; // 媒体名称
	/**
	 * These list fields always start as empty lists, not null, on construction.
	 */
	public List<String> nicknames = new ArrayList<String>(); // 多用户名
													// 关注中才有
	public List<String> target_urls = new ArrayList<String>(); // 多关注的名称的url关注中才有
	public List<String> avatar_urls = new ArrayList<String>(); // 多关注的名称的头像的url关注中才有
	public List<String> share_urls = new ArrayList<String>(); // 多关注的名称的分享url关注中才有
	public List<String> roles = new ArrayList<String>(); // 多关注的名称的roles 0是UGC
	public String target_url; // 目标地址
	public String platform_id = ""; // 平台ID
	public String release_time = ""; // 发布时间
	public String src_url = ""; // 源地址
	public String title = ""; // 新闻标题
	public String url; // 新闻详情内容URL地址
	public int comment_count = 0; // 评论数量
	public int like_count = 0; // 喜欢数量
	public int dislike_count = 0; // 不喜欢数量
	public String image_type = ""; // 图片类型
	public transient NativeADDataRef adRef; // the ad SDK's object: not Serializable, left out of the memo file
	/**
	 * browse_count and duration are doubles, while the like and comment counts are ints.
	 */
	public double browse_count = 0; // 浏览量
	public String body; // 过滤后的新闻内容
	public String topic_id; // 对应专题id

	public String ugc_id; // UGC动态的ID

	public String share_url = ""; // 分享地址

	public String video_pic_url; // 视频图片
	public RecycleNewsList recycle_newslist; // 相似新闻

	public List<Reason> dislike_reason; // 不喜欢反馈信息
	public double duration = 0; // 时长
	public long user_readTime; // 用户阅读这条新闻停留的时间

	public String sn; // 新闻的唯一标识码

	public String labels; // 标签字符标签用|符号分隔,如体育|娱乐|国内

	public String domain;

	public int level;

	public int skip_way;
	public String image_rate; // 新闻图片比例

	public int is_duplicate; // 新闻与后台重复标记 0 与后台不重复 1与后台重复
	public int news_id;

	public String shareUrl;

	public String specialTitle;
	public String specialSumary;
	public String specialImage;

	/**
	 * This flag is a string, not a boolean, and starts as "0".
	 */
	public String delFromCache = "0";

	/**
	 * Falls back to the current time in milliseconds when import_time is null or empty. Otherwise
	 * it parses the string as a decimal long, so "1500000000000" gives 1500000000000. Non-numeric
	 * text throws NumberFormatException.
	 */
	public Long getImportTime() {
		if (this.import_time == null
				|| TextUtils.equals(this.import_time, "")) {
			return System.currentTimeMillis();
		}
		return Long.valueOf(this.import_time).longValue();
	}
}
