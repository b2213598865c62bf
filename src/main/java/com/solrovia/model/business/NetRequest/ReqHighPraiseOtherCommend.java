/*
 * Request naming user, news and comment ids plus a time string.
 */
package com.solrovia.model.business.NetRequest;

public class ReqHighPraiseOtherCommend {
	public int user_id;                 //int
	public int news_id;                 //int
	public long comment_id;                  //int
	public String time;
}
