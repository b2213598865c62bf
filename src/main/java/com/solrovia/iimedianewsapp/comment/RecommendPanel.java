/*
 * Loads page 1 of news related to newsId and lists their titles as plain text rows in a
 * LinearLayout added to the panel, under a heading row. After the rows are built, the same list is
 * passed to the listener. Clicking a row calls openNews, which picks the video, photo or article
 * screen from skip_way, always passing OP_FROM as the source. After onDestory, a late result is
 * ignored.
 */
package com.solrovia.iimedianewsapp.comment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.PhotoNewsContentActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.comment.listener.CommendActionListener;
import com.solrovia.iimedianewsapp.net.RelativeNewsRequests;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.List;

/**
 * 相关阅读: 加载与当前新闻相关的新闻列表, 显示在面板中, 并交给监听者(用于右滑随机打开下一篇)
 */
public class RecommendPanel {
    private static final String TAG = "RecommendPanel";
    // 从相关阅读打开新闻的来源
    private static final int OP_FROM = 10009;

    private Activity activity;
    private CommendActionListener listener;
    private LinearLayout listLayout;
    private boolean destroyed = false;

    public RecommendPanel(Activity activity, CommendActionListener listener, View panel) {
        this.activity = activity;
        this.listener = listener;
        // The list layout is built in code and appended to whatever the panel already holds.
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) panel).addView(listLayout);
    }

    public void load(int newsId) {
        RelativeNewsRequests.fetchRelativeNews(activity, newsId, 1, new UICallbackListener<NewsList>() {
            @Override
            public void onSuccess(NewsList data) {
                if (!destroyed) {
                    // Results go straight to showNews; destroyed only blocks this path, not the
                    // request itself.
                    showNews(data.result);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Log.e(TAG, "获取相关阅读失败: " + errorEvent + " " + message);
            }
        });
    }

    private void showNews(List<News> newsList) {
        // Old rows are cleared before the empty check, so an empty result empties the panel and
        // the listener is not called.
        listLayout.removeAllViews();
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        TextView titleView = new TextView(activity);
        titleView.setText("相关阅读");
        listLayout.addView(titleView);
        for (final News news : newsList) {
            TextView row = new TextView(activity);
            row.setText(news.title);
            // setPadding takes pixels, so rows get 16px above and below whatever the screen
            // density.
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNews(activity, news);
                }
            });
            listLayout.addView(row);
        }
        // The listener receives exactly the list that was just drawn, and only when it is
        // non-empty.
        listener.setNewsList(newsList);
    }

    public void onDestory() {
        destroyed = true;
    }

    /**
     * 按 skip_way 打开新闻: 1 视频, 2 图集, 其他为文章
     */
    public static void openNews(Activity activity, News news) {
        if (news.skip_way == 1) {
            VideoActivity.launch(activity, news.news_id, news.target_url, news.url, news.title, news.body, news.video_pic_url,
                    news.browse_count, news.channel_id, news.labels, OP_FROM, news.sn, news.getImportTime(), news.media_name);
        } else if (news.skip_way == 2) {
            PhotoNewsContentActivity.start(activity, news.news_id, news.title, news.summary, news.image, news.like_count, news.dislike_count,
                    news.channel_id, news.labels, OP_FROM, news.sn, news.domain, news.share_url);
        } else {
            NewsContectActivity.startNewsActivity(activity, news.news_id, news.title, news.summary, news.image, news.like_count,
                    news.dislike_count, news.channel_id, news.labels, OP_FROM, news.sn, news.comment_count, news.ugc_id, news.domain, news.share_url);
        }
    }
}
