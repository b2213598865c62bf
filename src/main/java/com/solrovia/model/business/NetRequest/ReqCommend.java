/*
 * Request carrying user and news ids, a parent comment id, content and a time string.
 */
package com.solrovia.model.business.NetRequest;

public class ReqCommend {
    public int user_id;                 //int
    public int news_id;                 //int
    public String content;                   //string
    public long parent_id;                  //int
    public String time;
}
