/*
 * A serializable feedback entry: the user's text with its time, the service reply and both avatar
 * URLs.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

/**
 * 反馈记录：用户的反馈内容与客服的回复
 */
public class FeedBackHistory implements Serializable {

	public long id; // 反馈ID

	public long time; // 反馈时间（毫秒）

	public String content; // 用户反馈的内容

	public String answerContent; // 客服回复的内容

	public String userAvatarUrl;

	public String managerAvatarUrl;

	public boolean issubmit; // 本地刚提交的记录
}
