package com.solrovia.iimedianewsapp.comment.listener;

import com.solrovia.model.Entity.business.DataMD.Commends;

/**
 * 评论面板(CommentPresenter)的回调: 评论数、未读回复数, 以及点击评论时的回复
 */
public interface CommendCountListener {

    /**
     * 评论列表加载或变化后调用, 参数为当前的评论数
     */
    void showStickyCommend(int... counts);

    /**
     * 有未读回复时调用
     */
    void showUnreadCount(int count);

    /**
     * 点击热门评论的内容
     */
    void replyToCommend(Commends commend);

    /**
     * 点击楼层里的一条评论
     */
    void replyToSubComment(Commends subCommend);

    /**
     * 点击最新评论的内容
     */
    void onCommendClicked(Commends commend);
}
