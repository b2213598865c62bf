package com.solrovia.iimedianewsapp.entity;

/**
 * A push payload (JSON) as the push service delivers it.
 * type: 0 news, 1 video, 2 badge, 4 app command (op).
 */
public class PushData {
    public int type;
    public int level;
    public int news_id;
    public int channel_id;
    public int comment_count;
    public int app_id;
    public int op;
    public String title;
    public String summary;
    public String image;
    public String labels;
    public String sn;
    public String ugc_id;
    public String domain;
    public String share_url;
    public String url;
    public String shareUrl;
}
