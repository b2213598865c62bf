/*
 * Serializable paged query for a user's feedback history within one app, app id defaulting to 1.
 */
package com.solrovia.model.Entity.business.NetRequest;

import java.io.Serializable;

public class ReqFeedbackHistory implements Serializable {
	public String user_id = "0"; // 用户id
	public int page_number; // 分页
	public int is_answer_feedback; // 该值为1时返回app的所有市场渠道的反馈信息 为0时返回特定市场渠道的反馈信息
	public int app_id = 1;
}
