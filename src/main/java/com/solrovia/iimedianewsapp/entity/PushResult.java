package com.solrovia.iimedianewsapp.entity;

/**
 * The receipt of a push sent back to the server (updatepushinfo); every field is text.
 */
public class PushResult {
    public String news_id;
    public String op_type;
    public String op_time;
    public String push_channel;
    public String uuid;
    public String t_login;
    public String equip_type;
    public String user_id;
    public String imei;
    public String market_channel;
    public String version;
    public String device_info;
    public String device_manufacturer;
    public String app_id;
}
