/*
 * Holds one video item's id, image, play and share URLs, text, channel, counts, media source,
 * duration and import time; labels is the only string that starts null, and duration is a double.
 */
package com.solrovia.model.business.DataMD;

import java.io.Serializable;

public class Video implements Serializable {
    private static final long serialVersionUID = -7357951438701591596L;
    public int news_id = 0;
    public String image = "";
    public String url = "";
    public String share_url = "";
    public String title = "";
    public String summary = "";
    public int channel_id = 0;
    public int comment_count = 0;
    public int like_count = 0;
    public int dislike_count = 0;
    public String labels;
    public double browse_count = 0;
    public String media_id = "";
    public String media_name = "";
    public double duration = 0.0;
    public long import_time;
}
