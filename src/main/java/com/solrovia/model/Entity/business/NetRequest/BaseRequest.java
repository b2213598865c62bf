/*
 * Common request fields, user id defaulting to "0", that several request types extend.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class BaseRequest {
	public String uid = "0";
	public String uuid = "";
	public int t_login = 0;
	public int equip_type = 0;

}
