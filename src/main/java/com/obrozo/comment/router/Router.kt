/*
 * Launches detail screens. Each path flattens a News or Commends into a Bundle, nests that Bundle
 * under one intent extra and starts the activity from the given Context. News and video intents
 * come from AppUiUtils, and both nest their fields under "NEWS_INFO" with different inner keys, so
 * the receiving screen must read the matching key set. Comment detail targets
 * CommentDetailActivity under "COMMENT_INFO". The public Context extensions pick fields from the
 * model, and the helpers below only copy those arguments into a Bundle.
 */
package com.obrozo.comment.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elrinix.appbase.helper.AppUiUtils
import com.solrovia.model.Entity.business.DataMD.Commends
import com.solrovia.model.Entity.business.DataMD.News
import com.obrozo.comment.CommentDetailActivity
import java.io.Serializable

                                                                                        //跳转到新闻详情        
                                                                                        fun Context.intentToNewsDetail(news: News, opFrom: Int) {
    // The null checks on sn, ugc_id and domain are needed because the helper takes non-null String
    // parameters, and Kotlin throws NullPointerException when null is passed to one. Other string
    // fields are passed as they are.
    if (news.sn == null) {
        news.sn = ""
    }
    if (news.ugc_id == null) {
        news.ugc_id = ""
    }
    if (news.domain == null) {
        news.domain = ""
    }
    // Arguments are positional: the like and dislike counts are always sent as 0, and news.level
    // lands in the skip_way slot.
    _intentToNewsDetailActivity(
            this,
            news.news_id,
            news.title,
            news.summary,
            news.image,
            0,
            0,

            news.channel_id,
            news.labels,
            opFrom, news.level, news.sn, news.comment_count, news.ugc_id, news.domain, news.share_url)
}

                                                                    //跳转到视频详情        
fun Context.intentToVideoDetail(news: News, opFrom: Int) {
    // news.target_url becomes videoPath and news.url becomes videoShareUrl.
    _intentToVideoDetailActivity(
            this,
            news.news_id, news.target_url, news.url, news.title, news.summary, news.image, opFrom)
}
                                                                                                    //跳转到评论详情       
                                                                                                fun Context.intentToCommentDetail(comment: Commends, current_id:Long = 0) {
    val intent = Intent(this, CommentDetailActivity::class.java)

    val bundle = Bundle()
    // The cast throws ClassCastException if the Commends instance is not Serializable. CURRENT_ID
    // is 0 when the caller gives none.
    bundle.putSerializable("COMMENT", comment as Serializable)
    bundle.putLong("CURRENT_ID", current_id)
    // The receiver must read the comment from the bundle found under COMMENT_INFO, not from
    // top-level extras.
    intent.putExtra("COMMENT_INFO", bundle)

    this.startActivity(intent)
}



/**
 * Keys are stored exactly as written here, so the skip_Way argument is read back as "skip_way".
 */
private fun newIntentNewsDetail(news_id: Int, news_title: String, news_content: String, news_image: String, likeCount: Int, dislikeCount: Int, channel_id: Int, labels: String, op_from: Int, skip_Way: Int, sn: String, comment_count: Int, ugc_id: String, domain: String, share_url: String): Intent {
    val intent = AppUiUtils.newsDetailIntent()

    val bundle = Bundle()
    bundle.putInt("news_id", news_id)
    bundle.putString("title", news_title)
    bundle.putString("content", news_content)
    bundle.putString("image", news_image)
    bundle.putInt("likeCount", likeCount)
    bundle.putInt("dislikeCount", dislikeCount)
    bundle.putInt("channel_id", channel_id)
    bundle.putString("labels", labels)
    bundle.putInt("op_from", op_from)
    bundle.putInt("skip_way", skip_Way)
    bundle.putString("sn", sn)
    bundle.putInt("comment_count", comment_count)
    bundle.putString("ugc_id", ugc_id)
    bundle.putString("domain", domain)
    bundle.putString("share_url", share_url)
    intent.putExtra("NEWS_INFO", bundle)
    return intent
}

private fun _intentToNewsDetailActivity(context: Context, news_id: Int, news_title: String, news_content: String, news_image: String, likeCount: Int, dislikeCount: Int, channel_id: Int, labels: String, op_from: Int, skip_Way: Int, sn: String, comment_count: Int, ugc_id: String, domain: String, share_url: String): Unit {
    context.startActivity(newIntentNewsDetail(news_id, news_title, news_content, news_image, likeCount, dislikeCount, channel_id, labels, op_from, skip_Way, sn, comment_count, ugc_id, domain, share_url))
}


                                                        //视频详情页跳转        
fun newIntentVideoDetail(videoId: Int, videoPath: String, videoShareUrl: String, videoTitle: String, videoSummary: String, videoImage: String, op_from: Int): Intent {
    // Unlike the news builder, this one is public, so callers can get the intent without starting
    // it.
    val intent = AppUiUtils.videoDetailIntent()

    val bundle = Bundle()
    bundle.putInt("videoId", videoId)
    bundle.putString("videoPath", videoPath)
    bundle.putString("videoShareUrl", videoShareUrl)
    bundle.putString("videoTitle", videoTitle)
    bundle.putString("videoSummary", videoSummary)
    bundle.putString("videoImage", videoImage)
    bundle.putInt("op_from", op_from)
    intent.putExtra("NEWS_INFO", bundle)
    return intent
}

fun _intentToVideoDetailActivity(context: Context, videoId: Int, videoPath: String, videoShareUrl: String, videoTitle: String, videoSummary: String, videoImage: String, op_from: Int): Unit {
    context.startActivity(newIntentVideoDetail(videoId, videoPath, videoShareUrl, videoTitle, videoSummary, videoImage, op_from))
}
