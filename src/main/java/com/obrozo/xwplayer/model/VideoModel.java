/*
 * Value object for one video list item, holding what playback, sharing and the detail page read:
 * ids, urls, texts, counts, the import time and the media name. Each field is set only in the
 * constructor, and the class has no setters, so an instance keeps the values it was built with.
 */
package com.obrozo.xwplayer.model;

/**
 * 视频列表项交给播放/分享/详情的数据
 */
public class VideoModel {

    private int id;
    private String url;
    private String shareUrl;
    private String title;
    private String summary;
    private String image;
    /**
     * Kept as a double, unlike the int like and dislike counts.
     */
    private double playNum;
    private int likeCnt;
    private int dislikeCnt;
    private int channelId;
    private String labels;
    private String sn;
    /**
     * Stored as given; nothing here fixes its unit.
     */
    private long importTime;
    private String mediaName;

    /**
     * Arguments are stored in the order they are declared; the newsId argument becomes id, which
     * getId returns.
     */
    public VideoModel(int newsId, String url, String shareUrl, String title, String summary, String image,
                      double playNum, int likeCnt, int dislikeCnt, int channelId, String labels, String sn,
                      long importTime, String mediaName) {
        this.id = newsId;
        this.url = url;
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.image = image;
        this.playNum = playNum;
        this.likeCnt = likeCnt;
        this.dislikeCnt = dislikeCnt;
        this.channelId = channelId;
        this.labels = labels;
        this.sn = sn;
        this.importTime = importTime;
        this.mediaName = mediaName;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public double getPlayNum() {
        return playNum;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public int getDislikeCnt() {
        return dislikeCnt;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Returns the labels string exactly as it was passed to the constructor.
     */
    public String getLabelId() {
        return labels;
    }

    /**
     * Returns sn as it was passed in.
     */
    public String getsn() {
        return sn;
    }

    public long getImportTime() {
        return importTime;
    }

    public String getMediaName() {
        return mediaName;
    }
}
