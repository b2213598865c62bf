/*
 * Extends BaseRequest with keyword, option, page number and num, and redeclares uid with a default
 * of 1 where the base uses 0.
 */
package com.solrovia.model.business.NetRequest;

public class ReqSearch extends BaseRequest {
     public int uid = 1;
     public String uuid = "";
     public String keyword = "";   //string
     public int option;            //int
     public int page_number;       //int
     public int num = 0;
     public int t_login = 0;
 	 public int equip_type = 0;
}
