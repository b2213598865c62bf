/*
 * Request naming user, news and channel ids, with an operation string and a labels string.
 */
package com.solrovia.model.business.NetRequest;

public class ReqRecordBehavior {
    public int user_id;                 //int
    public int news_id;                 //int
    public int channel_id;                 //int
    public String op;                 //string
    public String labels;                 //string
}
