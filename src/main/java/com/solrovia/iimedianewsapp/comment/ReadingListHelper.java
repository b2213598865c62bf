/*
 * Fetches page 1 of news related to a given id and shows up to pageSize of them in a RecyclerView,
 * created on the first result and added to the container. The container stays hidden until a
 * non-empty list arrives. onDestory drops the activity reference, so a late callback returns
 * without touching views.
 */
package com.solrovia.iimedianewsapp.comment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.adapter.NewsAdapter2;
import com.solrovia.iimedianewsapp.net.RelativeNewsRequests;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页下方的相关推荐(阅读列表): 取第一页, 最多显示 pageSize 条, 点击打开该视频
 */
public class ReadingListHelper {

    private Activity mActivity;
    private final ViewGroup mContainer;
    private RecyclerView mList;
    private final List<News> mNews = new ArrayList<>();

    public ReadingListHelper(Activity activity, View container) {
        mActivity = activity;
        mContainer = (ViewGroup) container;
        // Hidden from the start, so an empty or failed load leaves no blank area.
        mContainer.setVisibility(View.GONE);
    }

    public void loadList(int newsId, final int pageSize) {
        RelativeNewsRequests.fetchRelativeNews(mActivity, newsId, 1, new UICallbackListener<NewsList>() {
            @Override
            public void onSuccess(NewsList newsList) {
                // 页面已关闭或没有结果时不显示
                if (mActivity == null || newsList == null || newsList.result == null) {
                    return;
                }
                // mNews is final and handed to the adapter on first show; later loads refill this
                // same list before notifyDataSetChanged.
                mNews.clear();
                // For example, pageSize 5 with 8 results keeps the first 5, and with 3 results
                // keeps all 3. pageSize must not be negative, or subList throws.
                mNews.addAll(newsList.result.subList(0, Math.min(pageSize, newsList.result.size())));
                showList();
            }

            // Failures change nothing, so the container keeps its earlier state.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    private void showList() {
        if (mList == null) {
            mList = new RecyclerView(mActivity);
            mList.setLayoutManager(new LinearLayoutManager(mActivity));
            mList.setNestedScrollingEnabled(false);
            mList.setAdapter(new NewsAdapter2(mActivity, mNews));
            mContainer.addView(mList);
        } else {
            mList.getAdapter().notifyDataSetChanged();
        }
        mContainer.setVisibility(mNews.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void switchToNightMode() {
        // Only the container background changes; the rows are left to the adapter.
        mContainer.setBackgroundResource(R.color.color_line_n);
    }

    public void onDestory() {
        mActivity = null;
    }
}
