/*
 * Request fields naming a news item, a page number and a comment id.
 */
package com.solrovia.model.Entity.business.NetRequest;

public class ReqCommendList {
    public int news_id;                 //int
    public int page_number;                  //int
    public long comment_id;                  //int
}
