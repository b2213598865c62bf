/*
 * Extends BaseRequest with paging, direction, cache, new-user, timestamp, name and location
 * fields.
 */
package com.solrovia.model.business.NetRequest;

public class ReqNewsList extends BaseRequest {
	/**
	 * Redeclaring uid hides BaseRequest.uid, so code holding this object as BaseRequest reads 0,
	 * while code typed as ReqNewsList reads 1.
	 */
	public int uid = 1;
	public String uuid = "";
	public int t_login = 0;
	public int equip_type = 0;
	public int type_id = 0;
    public int start = 0;
    public int num = 10;
    public int updown = 0;
    public int isclearcache = 0;
    public int is_new_user = 0;
	public long timestamp;
    public String name;
    public double lat;
    public double lng;
    public String pos_code;
    public String pos_name;
}
