/*
 * Request carrying uid, timestamp, login state, token, a unique id and the channel list packed
 * into one string; it does not extend BaseRequest.
 */
package com.solrovia.model.business.NetRequest;

public class ReqSetChannel {
    public int uid;                 //int
    public long timestamp;             //int
    public int t_login;                 //int
    public String token;                    //string
    public String uniq_id;                      //string
    public String channel_list;                 //string
}
