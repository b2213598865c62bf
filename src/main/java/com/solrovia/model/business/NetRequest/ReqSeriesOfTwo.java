/*
 * Extends BaseRequest with an option number plus action and params strings, and redeclares the
 * four base fields, hiding them.
 */
package com.solrovia.model.business.NetRequest;

public class ReqSeriesOfTwo extends BaseRequest {
    public String uuid = "";
    public int uid = 0;
    public int t_login = 0;
    public int equip_type = 0;
    public int option;          //int
    public String action;     //string
    public String params;     //map<string, string>
}
