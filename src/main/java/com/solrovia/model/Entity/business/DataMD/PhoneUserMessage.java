/*
 * User profile data: own id, avatar, nickname and another user's id, ids defaulting to "0".
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class PhoneUserMessage implements Serializable {
	public String user_id = "0"; // 用户ID
	public String avatar_url = "";
	public String nickname = "";
	public String other_userid = "0";
}
