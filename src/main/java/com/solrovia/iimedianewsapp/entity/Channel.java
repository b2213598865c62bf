package com.solrovia.iimedianewsapp.entity;

/**
 * A channel as the server lists it (channel_list / others of getchannellist).
 */
public class Channel {
    public int id;
    public String name;
}
