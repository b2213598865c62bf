/*
 * The callback through which RecommendPanel hands back the related news it has just shown.
 */
package com.solrovia.iimedianewsapp.comment.listener;

import com.solrovia.model.Entity.business.DataMD.News;

import java.util.List;

/**
 * 相关阅读面板(RecommendPanel)的回调: 交回加载到的相关新闻
 */
public interface CommendActionListener {

    void setNewsList(List<News> newsList);
}
