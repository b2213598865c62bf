/*
 * Request pairing a user id with a long comment id.
 */
package com.solrovia.model.business.NetRequest;

public  class ReqDelUnRead {
	public int user_id;
	public long comment_id;
}
