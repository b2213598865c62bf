/*
 * Holds only string constants: a file name plus keys for device info, reading records, push,
 * photo, feedback count, alarm and target times, text size, channel record and preload count.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class SPMgr implements Serializable {

	private static final long serialVersionUID = -345251506656794878L;

	// 设备信息 Device Information
	public static final String DEVICE = "device";

	// 新闻浏览记录
	public static final String RECORD = "record";

	// 推送
	public static final String PUSN = "push";

	// 文件名
	public static final String FILENAME = "iimedianews";

	// 图片摄影机调用
	public static final String PHOTO = "photo";

	// 反馈次数
	public static final String FEEDBACKNUMS = "feedbacknums";

	// 应用闹铃时间
	public static final String ALARMTIME = "alarmtime";

	// 目标时间
	public static final String TARGETTIME = "targettime";

	// 字体大小
	public static final String TEXTSIZE = "textsize";

	public static final String CHANNEL_RECORD = "channel";

	public static final String PRELOAD_NEWS_NUMBER = "preload_news_number";

}
