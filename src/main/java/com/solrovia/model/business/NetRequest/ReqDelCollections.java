/*
 * Request pairing a user id with news_ids held as one string.
 */
package com.solrovia.model.business.NetRequest;

public class ReqDelCollections {
	public  int user_id;                 //int
	public String news_ids;
}
