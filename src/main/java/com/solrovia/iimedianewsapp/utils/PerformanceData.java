/*
 * Reports timing results for seven loading steps as named values through com.elrinix.a.a.a.
 * startToWatch stores System.currentTimeMillis() in the field matching the code. endToWatch on the
 * same instance later sends v.a() minus that stored value on success, or -1 on failure. A second
 * endToWatch overload adds an id suffix for NEWS_WEB only, and recordError sends a -1 entry with
 * an id for VIDEO_ERROR without needing a start value. The static TURN_ON switch gates all four
 * methods.
 */
package com.solrovia.iimedianewsapp.utils;

import android.content.Context;

import java.io.Serializable;

public class PerformanceData implements Serializable {
	
	/**
	 * 打开总开关
	 */
	public static boolean TURN_ON = true;
	
	
	//-----------------------------------------------------------------------------------------//
	/*---------------------------------定义常量-----------------------------------------------*/
	//-----------------------------------------------------------------------------------------//
	
	/**
	 * 新闻详情-内容-加载
	 */
	public static final int NEWS_WEB = 0 ;
	
	/**
	 * 推荐视频新闻加载
	 */
	public static final int NEWS_RELATE = 1;
	
	/**
	 * 评论加载
	 */
	public static final int NEWS_COMMENT = 2;
	
	/**
	 * 推荐视频新闻加载
	 */
	public static final int NEWS_RECOMMEND = 3;
	
	/**
	 * 首页新闻列表加载
	 */
	public static final int NEWS_LIST = 4;
	
	/**
	 * 频道新闻列表加载
	 */
	public static final int NEWS_CHANNEL_LIST = 5;
	
	/**
	 * 视频加载错误
	 */
	public static final int VIDEO_ERROR = 6;
	
	/**
	 * 登陆获取用户信息
	 */
	public static final int UID_IMEI = 7;
	
	
	//-----------------------------------------------------------------------------------------//
	/*---------------------------------定义变量-----------------------------------------------*/
	//-----------------------------------------------------------------------------------------//
	/**
	 * 新闻详情-内容-加载
	 */
	public long news_webStartTime = 0;
	
	/**
	 * 推荐视频新闻加载
	 */
	public long news_relateStartTime = 0;
	
	/**
	 * 评论加载
	 */
	public long news_commentStartTime = 0;
	
	/**
	 * 推荐视频新闻加载
	 */
	public long news_recommendStartTime = 0;
	
	/**
	 * 首页新闻列表加载
	 */
	public long news_listStartTime = 0;
	
	/**
	 * 频道新闻列表加载
	 */
	public long news_channellistStartTime = 0;
	
	
	/**
	 * 登陆获取用户信息
	 */
	public long uid_imeiStartTime = 0;
	
	
	//-----------------------------------------------------------------------------------------//
	/*---------------------------------public 方法-----------------------------------------------*/
	//-----------------------------------------------------------------------------------------//
	
	/**
	 * 开始记录
	 * @param data
	 */
	public void startToWatch(int data) {
		// With TURN_ON off, start, end and error calls return without storing or reporting
		// anything.
		if (TURN_ON) {
			switch (data) {
			case NEWS_WEB:
				news_webStartTime = System.currentTimeMillis();
				break;
			case NEWS_RELATE:
				news_relateStartTime = System.currentTimeMillis();
				break;
			case NEWS_COMMENT:
				news_commentStartTime = System.currentTimeMillis();
				break;
			case NEWS_RECOMMEND:
				news_recommendStartTime = System.currentTimeMillis();
				break;
			case NEWS_LIST:
				news_listStartTime = System.currentTimeMillis();
				break;
			case NEWS_CHANNEL_LIST:
				news_channellistStartTime = System.currentTimeMillis();
				break;
			// VIDEO_ERROR (6) has no start field, so it matches no case here and startToWatch
			// ignores it.
			case UID_IMEI:
				uid_imeiStartTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * 停止记录(成功)
	 * @param data
	 */
	public void endToWatch(Context ct ,int data,boolean recoverd) {
		if (TURN_ON) {
			switch (data) {
			case NEWS_WEB:
				// On success the value is v.a() minus the start stored for this code. If
				// startToWatch never ran on this instance, the start is 0 and nothing is
				// subtracted.
				if (recoverd) {
					com.elrinix.a.a.a(ct, "NEWS_WEB", String.valueOf(v.a() - news_webStartTime));
				}else {
					// -1 is the failure marker shared by every code, and it is sent without
					// consulting the start field.
					com.elrinix.a.a.a(ct, "NEWS_WEB", String.valueOf(-1));
				}
				break;
			case NEWS_RELATE:
				if (recoverd) {
					com.elrinix.a.a.a(ct, "NEWS_RELATE", String.valueOf(v.a() - news_relateStartTime));
				}else {
					com.elrinix.a.a.a(ct, "NEWS_RELATE", String.valueOf(-1));
				}
				break;
			case NEWS_COMMENT:
				if (recoverd) {
					com.elrinix.a.a.a(ct, "NEWS_COMMENT", String.valueOf(v.a() - news_commentStartTime));
				}else {
					com.elrinix.a.a.a(ct, "NEWS_COMMENT", String.valueOf(-1));
				}
				break;
			case NEWS_RECOMMEND:
				if (recoverd) {
					com.elrinix.a.a.a(ct, "NEWS_RECOMMEND", String.valueOf(v.a() - news_recommendStartTime));
				}else {
					com.elrinix.a.a.a(ct, "NEWS_RECOMMEND", String.valueOf(-1));
				}
				break;
			case NEWS_LIST:
				if (recoverd) {
					com.elrinix.a.a.a(ct, "NEWS_LIST", String.valueOf(v.a() - news_listStartTime));
				}else {
					com.elrinix.a.a.a(ct, "NEWS_LIST", String.valueOf(-1));
				}
				break;
			case NEWS_CHANNEL_LIST:
				if (recoverd) {
					com.elrinix.a.a.a(ct, "NEWS_CHANNEL_LIST", String.valueOf(v.a() - news_channellistStartTime));
				}else {
					com.elrinix.a.a.a(ct, "NEWS_CHANNEL_LIST", String.valueOf(-1));
				}
				break;
			case UID_IMEI:
				if (recoverd) {
					com.elrinix.a.a.a(ct, "UID_IMEI", String.valueOf(v.a() - uid_imeiStartTime));
				}else {
					com.elrinix.a.a.a(ct, "UID_IMEI", String.valueOf(-1));
				}
				break;
			}
		}
	}
	
	/**
	 * 停止记录(成功)
	 * @param data
	 */
	public void endToWatch(Context ct ,int data,boolean recoverd,int id) {
		// Only NEWS_WEB is handled; other codes, even ones the three-argument overload accepts,
		// report nothing here.
		if (TURN_ON) {
			switch (data) {
			case NEWS_WEB:
				if (recoverd) {
					// The id follows the difference, so a difference of 820 with id 12 is sent as
					// "820|id12".
					com.elrinix.a.a.a(ct, "NEWS_WEB", String.valueOf(v.a() - news_webStartTime) + "|id" +String.valueOf(id));
				}else {
					// The failure value carries no id suffix, the same as in the three-argument
					// overload.
					com.elrinix.a.a.a(ct, "NEWS_WEB", String.valueOf(-1));
				}
				break;
			}
		}
	}
	
	/**
	 * 视频播放错误
	 * @param data
	 */
	public void recordError(Context ct ,int data,int id) {
		if (TURN_ON) {
			switch (data) {
			case VIDEO_ERROR:
				// Needs no prior startToWatch: id 5 is sent as "-1|id5", and codes other than
				// VIDEO_ERROR are ignored.
				com.elrinix.a.a.a(ct, "VIDEO_ERROR", String.valueOf(-1) + "|id" +String.valueOf(id));
				break;
			}
		}
	}

}
