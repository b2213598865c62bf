/*
 * Request carrying a user id with an avatar URL and nickname.
 */
package com.solrovia.model.business.NetRequest;

public class ReqPhoneMessage {
	public int user_id;
	public String avatar_url;
	public String nickname;
}
