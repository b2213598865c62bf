/*
 * Mirrors ChannelList and adds recom_count, which defaults to 200, and a lockscreen_showtime
 * string.
 */
package com.solrovia.model.Entity.business.DataMD;

public class RecomCount {
    public Object version; // String
    public Object channel_list; // List<Channel>
    public int recom_count = 200; // Number
    public Object others; // String
    public String lockscreen_showtime; // 锁屏展示时间
}
