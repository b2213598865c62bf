/*
 * Serializable feedback submission: the user id, default "0", and the text.
 */
package com.solrovia.model.Entity.business.NetRequest;

import java.io.Serializable;

public class ReqFeedback implements Serializable {

	public String user_id = "0"; // 用户ID
	public String content; // 用户反馈的内容
}
