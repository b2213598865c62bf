/*
 * Holds a version, a channel list and extra data, each typed only as Object.
 */
package com.solrovia.model.Entity.business.DataMD;

public class ChannelList {
    public Object version; // String
    public Object channel_list; // List<Channel *>
    public Object others; // String
}
