/*
 * Request with a comment id and a page number.
 */
package com.solrovia.model.business.NetRequest;

public class ReqCommendLev2 {
	public long comment_id;                 //int
	public int page_number;
}
