/*
 * Extends BaseRequest but redeclares uid, uuid, t_login and equip_type, hiding the base copies,
 * then adds a timestamp, coordinates, and a position code and name.
 */
package com.solrovia.model.business.NetRequest;

public class ReqGetChannel extends BaseRequest {
	public int uid;
	public String uuid = "";
	public int t_login = 0;
	public int equip_type;
	public long timestamp;
	public double lat;
	public double lng;
	public String pos_code;
	public String pos_name;
}
