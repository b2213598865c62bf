/*
 * Holds the uid, uuid, login state and equipment type fields that several request classes extend.
 */
package com.solrovia.model.business.NetRequest;

/*
 * 基本请求参数
 */
public class BaseRequest {
	public int uid = 0;
	public String uuid = "";
	public int t_login = 0;
	public int equip_type = 0;
}
