package com.solrovia.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.elrinix.appbase.threadpool.manager.NamedTask;
import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetResp.NewsListResp;
import com.solrovia.model.utils.ListenerFiles.ActionCallBackListenerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Same merge as the pull-down/pull-up listener, but parsing runs under DataEngine.mlock. The cap
 * is 20, the count of new items is saved, and onSuccess is called directly.
 */
class DataEngine$46 implements Response.Listener {

    final DataEngine this$0;
    final ReqNewsList request;
    final ActionCallBackListenerImpl listener;

    DataEngine$46(DataEngine dataengine, ReqNewsList reqnewslist, ActionCallBackListenerImpl impl) {
        this$0 = dataengine;
        request = reqnewslist;
        listener = impl;
    }

    @Override
    public void onResponse(Object obj) {
        NewsListResp newslistresp = (NewsListResp) obj;
        handleNewsListResponse(newslistresp);
    }

    public void handleNewsListResponse(final NewsListResp resp) {

        // Only code 0 counts as success. A null response is only logged and the listener is not
        // called.
        if (resp != null && resp.code == 0) {
            // code 为 0 时请求成功
            if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "** 后台已响应：req getNewsList" + request.type_id);


            // 子线程解析返回结果
            AppUtils.getInstance().execute(new NamedTask() {

                @Override
                public void run() {

                    // Empty data is checked on the pool thread, so onFailure here runs off the
                    // calling thread.
                    if (resp.data == null) {
                        Log.v(DataEngine.TAG, "获取新闻列表接口返回data为空");
                        listener.onFailure(2005, resp.msg);
                    } else {
                        // 加锁处理
                        synchronized (DataEngine.mlock) {
                            if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "** 开始解析：req getNewsList" + request.type_id);
                            NewsList newsList = new NewsList();
                            // 0：下拉；1：上拉
                            if (request.updown == 0) {
                                newsList.result = resp.data;
                                int dataShow = 0;
                                if (newsList.result != null) {
                                    dataShow = newsList.result.size();
                                }
                                // 读取内存中该频道的新闻列表
                                NewsList memNewsList = this$0.mMemoData.get(NewsList.class, request.type_id);

                                if (memNewsList != null && memNewsList.result != null) {
                                    // 内存中有数据则去重

                                    // 内存中已有的新闻集合
                                    List<News> newsResult = (memNewsList.result == null) ? new ArrayList<News>()
                                            : memNewsList.result;

                                    if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "开始去重：req getNewsList" + request.type_id);
                                    // 去重后的新数据
                                    List<News> newsResultNew = new ArrayList<News>();
                                    int newCount = 0;
                                    // 按 news_id 比较接口返回的每条新闻与内存中的新闻，不在内存中的为新新闻
                                    for (int j = 0; j < dataShow; j++) {
                                        int n = 0;
                                        int s = newsResult.size();
                                        for (int h = 0; h < s; h++) {
                                            if (memNewsList.result.get(h) != null
                                                    && TextUtils.equals(
                                                    memNewsList.result.get(h).delFromCache,
                                                    "1")) {
                                                newsResult.remove(h);
                                                // Step back so the shifted element is checked, and
                                                // shrink s to the new end.
                                                h--;
                                                newCount++;
                                                s = newsResult.size();
                                                continue;
                                            }
                                            if (newsList.result.get(j) != null
                                                    && memNewsList.result.get(h) != null
                                                    && newsList.result.get(j).news_id != memNewsList.result
                                                    .get(h).news_id) {
                                                n++;
                                            } else if (newsList.result.get(j) != null) {

                                                // A matching id with is_duplicate 1 drops the cached
                                                // copy, so the fresh item can pass the n check
                                                // below.
                                                if (newsList.result.get(j).is_duplicate == 1) {
                                                    newsResult.remove(h);
                                                    h--;
                                                    newCount++;
                                                    s = newsResult.size();
                                                    continue;
                                                }
                                            }
                                        }
                                        // The item is kept only if no remaining cached entry has
                                        // its id and refactorNews accepts it.
                                        if (n >= newsResult.size() && newsList.result.get(j) != null
                                                && this$0.refactorNews(newsList.result.get(j))) {
                                            newsResultNew.add(newsList.result.get(j));
                                        }
                                    }
                                    newsList.result = newsResultNew;
                                    // The increments above are discarded. newCount is now the
                                    // number of new items kept.
                                    newCount = newsList.result.size();
                                    newsList.resultUpNumber = newCount;
                                    // This is written on every merge, including when no new item
                                    // was kept (value 0).
                                    SharedPreferencesMgr.setInt(
                                            "preload_news_number" + request.type_id,
                                            newsList.resultUpNumber);

                                    // This records the first surviving cached item's id: "record"
                                    // for channel 0, otherwise "channel" plus the id. It is
                                    // skipped if the cache ended empty.
                                    if (newsResult.size() != 0 && request.type_id == 0) {
                                        SharedPreferencesMgr.setInt("record",
                                                newsResult.get(0).news_id);
                                    } else if (newsResult.size() != 0) {
                                        SharedPreferencesMgr.setInt("channel"
                                                + request.type_id, newsResult.get(0).news_id);
                                    }
                                    if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "结束去重：req getNewsList" + request.type_id);
                                    // 新数据后接上内存中的数据，总数不超过 20 条
                                    if (newsResult.size() + newCount < 20) {
                                        for (int k = 0; k < newsResult.size(); k++) {
                                            newsList.result.add(newsResult.get(k));
                                        }
                                    } else {
                                        for (int i = 0; i < 20 - newCount; i++) {
                                            newsList.result.add(newsResult.get(i));
                                        }
                                    }
                                } else {

                                    List<News> newsResult = new ArrayList<News>();
                                    // 内存中没有数据时直接使用接口返回的新闻列表

                                    for (News news : newsList.result) {
                                        if (news != null && this$0.refactorNews(news)) {
                                            newsResult.add(news);
                                        }
                                    }
                                    newsList.result = newsResult;
                                    newsList.resultUpNumber = newsResult.size();
                                }
                            } else {
                                // 上拉 加载
                                NewsList memNewsList = this$0.mMemoData.get(NewsList.class, request.type_id);
                                // Without a cached list, the stored NewsList gets nothing from
                                // this response.
                                if (memNewsList != null) {
                                    // Pull-up appends directly into the cached list object.
                                    newsList.result = memNewsList.result;
                                    // 上拉加载的数量为此次获取的新闻数量
                                    newsList.resultDownNumber = resp.data.size();

                                    int n = 0;
                                    // s is fixed before the loop, so repeats within one response
                                    // are all added.
                                    int s = newsList.result.size();
                                    // 只添加列表中还没有的新闻
                                    for (int j = 0; j < resp.data.size(); j++) {
                                        n = 0;
                                        for (int h = 0; h < s; h++) {
                                            if (resp.data.get(j).news_id != newsList.result.get(h).news_id) {
                                                n++;
                                            }
                                        }
                                        if (n == s && this$0.refactorNews(resp.data.get(j))) {
                                            newsList.result.add(resp.data.get(j));
                                        }
                                    }
                                }
                            }
                            if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "准备缓存数据：req getNewsList" + request.type_id);
                            // 存储新闻列表到内存
                            this$0.mMemoData.put(newsList, request.type_id);

                            // onSuccess runs on the pool thread while mlock is held. Other parsing
                            // under mlock waits until it returns.
                            listener.onSuccess(newsList);
                            if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "** 后台已处理完成：req getNewsList" + request.type_id);
                        }
                    }
                }

            });


        } else {
            if (resp != null) {
                listener.onFailure(resp.code, resp.msg);
            } else {
                Log.d(DataEngine.TAG, "** response is null");
            }
        }
    }

}
