/*
 * Shows news search results for a keyword, fetched page by page through NetRequests.searchNews and
 * shown in a RecyclerView with a loading footer. The first result, or any load with needClearData
 * true, replaces the list and installs a new adapter. Later pages are merged in after dropping
 * items whose news_id is already present. A scroll listener detects the end of the list and clears
 * hasMore so that only one load is pending at a time. A one-second Timer then posts message 0, and
 * the Handler calls loadPage with the stored keyword. Message 1 carries a tapped News, which
 * openNewsItem sends to a video, photo or article screen according to skip_way.
 */
package com.solrovia.iimedianewsapp.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.PhotoNewsContentActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.adapter.NewsListAdapter2;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

public class UgcArticleFragment extends BaseUgcFragment {

    private String TAG = "UGCArticleFragment";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Passed as the source type to every screen that openNewsItem launches.
     */
    private int sourceType = 10006;
    /**
     * Starts as true and is updated by setUserVisibleHint; showToast stays silent while it is
     * false.
     */
    private boolean visibleToUser = true;
    /**
     * The 1-based page number sent to searchNews. It resets to 1 when needClearData is true and
     * advances only after a non-empty result.
     */
    private int page = 1;
    private List<News> newsList = new ArrayList<>();
    private NewsListAdapter2 adapter;
    private View loadMoreView;
    private boolean hasMore = true;
    /**
     * The list size after the previous merge. It is passed to moveNews, so on an append it holds
     * the item count from before the new page was added.
     */
    private int totalCount;
    /**
     * Remembered so that a scroll-triggered load (message 0) repeats the last search.
     */
    private String keyword;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    private int firstVisiblePosition, childCount, itemCount;
    private ProgressBar progressBar;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Both branches store the argument, so visibleToUser always equals the latest hint.
            visibleToUser = isVisibleToUser;
        } else {
            visibleToUser = isVisibleToUser;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment4ugc_article, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvUGC4Article);
        layoutManager = new LinearLayoutManager(getActivity());
        // Footer shown while a scroll-triggered page is pending. It is attached to the list only
        // when a result builds the adapter.
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.below_load, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // Stays hidden until a fresh search posts message 2.
        progressBar.setVisibility(View.GONE);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // 判断是否滑动到底了，然后加载下一页
                if (adapter != null && hasMore) {
                    // Triggers when the visible range reaches within three items of the end.
                    // Example: 5 children from position 12 of 20 items gives 5 + 12 = 17, which is
                    // at least 20 - 3, so the next page is scheduled.
                    if ((childCount + firstVisiblePosition) >= itemCount - 3) {//划到
                        // Cleared before the delayed load so further scroll events in that second
                        // schedule no more loads. Only a successful non-empty result, or a failed
                        // follow-up page, sets it true again.
                        hasMore = false;
                        loadMoreView.setVisibility(View.VISIBLE);
                        // TimerTask runs on the Timer's own background thread, so it only posts to
                        // the handler, and loadPage runs on the handler's thread. Cancelling the
                        // timer after its single run ends that thread.
                        final java.util.Timer timer = new java.util.Timer();
                        timer.schedule(new java.util.TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                                timer.cancel();
                            }
                        }, 1000L);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void clearData() {
        newsList.clear();
        if (adapter != null) {
            adapter.setNewsList(newsList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A Handler bound to the looper of the thread that creates the fragment. Code 0 loads the next
     * page, 1 opens the News in obj, and 2 shows the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Passes false so the result is appended to the current list rather than
                    // replacing it.
                    loadPage(keyword, false);
                    break;
                case 1:
                    openNewsItem(msg);
                    break;
                case 2:
                    if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 打开新闻内容
     */
    private void openNewsItem(Message msg) {

        // msg.obj must be a non-null News, otherwise the cast or the field read throws.
        News newsData = (News) msg.obj;
        // skip_way 1 opens the video screen, 2 opens the photo screen, and any other value opens
        // the article screen.
        if (newsData.skip_way == 1) {
            VideoActivity.launch(getContext(), newsData.news_id, newsData.target_url, newsData.url,
                    newsData.title, newsData.body, newsData.video_pic_url, newsData.browse_count,
                    newsData.channel_id, newsData.labels, sourceType, newsData.sn,
                    newsData.getImportTime(), newsData.media_name);
        } else if (newsData.skip_way == 2) {
            PhotoNewsContentActivity.start(getContext(), newsData.news_id, newsData.title,
                    newsData.summary, newsData.image, newsData.like_count,
                    newsData.dislike_count, newsData.channel_id, newsData.labels,
                    sourceType, newsData.sn, newsData.domain, newsData.share_url);
        } else {

            NewsContectActivity.startNewsActivity(getContext(), newsData.news_id,
                    newsData.title, newsData.summary, newsData.image,
                    newsData.like_count, newsData.dislike_count, newsData.channel_id,
                    newsData.labels, sourceType, newsData.sn, newsData.comment_count,
                    newsData.ugc_id, newsData.domain, newsData.share_url);
        }
    }

    @Override
    public void loadPage(String keyword, boolean needClearData) {

        // A fresh search restarts at page 1. Message 2 is posted, so the progress bar appears
        // after this method returns.
        if (needClearData) {
            page = 1;
            handler.sendEmptyMessage(2);
        }
        // Stored before the request so that scroll-triggered loads reuse it.
        this.keyword = keyword;
        // The callbacks capture needClearData, which decides between replacing and appending. They
        // also use loadMoreView without a null check, so onCreateView must have run first.
        NetRequests.searchNews(getContext(), keyword, page, new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                handleResult((NewsList) object);
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                // A failed follow-up page re-enables scrolling to retry it; page was not advanced,
                // so the same page is requested again.
                if (!needClearData) hasMore = true;
                loadMoreView.setVisibility(View.GONE);
                showToast(ErrorMessages.getMessage(errNo, errMsg), Toast.LENGTH_SHORT);
                hideProgress();
            }

            public void handleResult(NewsList newsListI) {
                // After an empty result, hasMore keeps the false value set by the scroll listener,
                // so no more loads fire until a new search.
                if (newsListI.result == null || newsListI.result.size() == 0) {
                    loadMoreView.setVisibility(View.GONE);
                    showToast("\u6ca1\u6709\u83b7\u53d6\u5230\u65b0\u6570\u636e", Toast.LENGTH_SHORT);
                    hideProgress();
                    return;
                }
                // Keeps an incoming item only if its news_id differs from every held item: i
                // counts mismatches, and i >= len means nothing matched. len is re-read for each
                // item, so duplicates within one page are dropped too. Example: held {4,7},
                // incoming {7,9} keeps only 9.
                if (adapter != null && !needClearData) {//去掉重复的部分
                    int length = newsListI.result.size();
                    for (int j = 0; j < length; j++) {
                        int i = 0;
                        int len = newsList.size();
                        for (int k = 0; k < len; k++) {//确保剃掉所有重复项
                            if (newsListI.result.get(j).news_id != newsList.get(k).news_id) {//比较是否重复
                                i++;
                            }
                        }
                        if (i >= len) {
                            newsList.add(newsListI.result.get(j));
                        }
                    }
                    // The adapter receives the merged list and the count from before this page.
                    adapter.moveNews(newsList, totalCount);
                } else {
                    // The response list itself becomes newsList. The plain adapter is set, then
                    // replaced by the footer wrapper that carries loadMoreView.
                    newsList = newsListI.result;
                    adapter = new NewsListAdapter2(getActivity(), newsList, handler, (short) -2);
                    recyclerView.setAdapter(adapter);
                    wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(wrapperAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                    RecyclerViewUtils.setFooterView(recyclerView, loadMoreView);
                }


                totalCount = newsList.size();//第几页跳过的条数
                // Only a first page with fewer than 10 items stops paging; for example, 7 items
                // sets false and 10 sets true. Any later non-empty page sets true, so paging
                // continues until a page comes back empty.
                if (page == 1 && newsList.size() < 10) {//如果第一页不满多少条，就不出现缓冲区
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // Advanced only here, so empty or failed responses leave the next page number
                // unchanged.
                page++;
                loadMoreView.setVisibility(View.GONE);
                hideProgress();
            }
        });
    }
    private void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    private void showToast(String msg, int time) {
        // Shows the toast only while the tab is visible and the fragment is attached to an
        // activity.
        if (visibleToUser && getActivity() != null) {
            ToastUtils.showToastAtTop(getActivity(), msg, time);
        }
    }

    /**
     * Has no effect before the first result creates the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
