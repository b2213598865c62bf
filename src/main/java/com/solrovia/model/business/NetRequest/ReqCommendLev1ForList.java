/*
 * Request with a long user id and a page number.
 */
package com.solrovia.model.business.NetRequest;

public class ReqCommendLev1ForList {
	public long user_id;                 //int
	public int page_number;                  //int
}
