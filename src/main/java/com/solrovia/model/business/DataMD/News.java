/*
 * Holds one news item's ids, text, images, media source, timing, level and counts. Most strings
 * start empty, but url, labels, body, target_url and video_pic_url start null and need a null
 * check before use.
 */
package com.solrovia.model.business.DataMD;

import java.io.Serializable;

public class News implements Serializable {
    private static final long serialVersionUID = -7357951438701591596L;
    public int news_id;
    public String summary = "";
    public int channel_id = 0;
    public String image = "";
    public String images_path = "";
    public String level_name = "";
    public String media_id = "";
    public String media_name = "";
    public String platform_id = "";
    public String release_time = "";
    public String src_url = "";
    public String title = "";
    public String url;
    public int level;
    public int comment_count = 0;
    public int like_count = 0;
    public int dislike_count = 0;
    public String labels;
    public String image_type = "";
    public String body;
    public long import_time;
    /**
     * browse_count is a double, unlike the int comment, like and dislike counts.
     */
    public double browse_count = 0;
    public String target_url;
    public String video_pic_url;
}
