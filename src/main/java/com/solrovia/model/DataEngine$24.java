package com.solrovia.model;

import android.content.Intent;
import android.os.Message;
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
import com.solrovia.model.utils.ListenerFiles.MemoActionCallBackListenerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Volley listener for one news list request. It merges the response into the in-memory list for
 * request.type_id on a pool thread, then passes the listener to this$0.handler.
 */
class DataEngine$24 implements Response.Listener {

    final DataEngine this$0;
    final MemoActionCallBackListenerImpl listener;
    final ReqNewsList request;

    DataEngine$24(DataEngine dataengine, MemoActionCallBackListenerImpl impl, ReqNewsList reqnewslist) {
        this$0 = dataengine;
        listener = impl;
        request = reqnewslist;
    }

    @Override
    public void onResponse(Object obj) {
        NewsListResp newslistresp = (NewsListResp) obj;
        handleNewsListResponse(newslistresp);
    }

    public void handleNewsListResponse(final NewsListResp resp) {
        // Only code 0 counts as success. A null response is only logged, so the listener is never
        // told about it.
        if (resp != null && resp.code == 0) {
            // code 为 0 时请求成功
            if (DataEngine.DEBUG) {
                Log.d(DataEngine.TAG, "后台已响应：req getNewsList");
            }
            // Empty data is reported as failure 2005 with the server message. Nothing is cached,
            // and the score and channel-name steps are skipped.
            if (resp.data == null) {
                Log.v(DataEngine.TAG, "获取新闻列表接口返回data为空");
                listener.onFailure(2005, resp.msg);
                return;
            }

            // 用接口返回的比分替换比赛信息
            if (this$0.mMatchInfoData != null) {
                // This runs on the calling thread, whether or not the merge below completes.
                this$0.mMatchInfoData.setMatchInfoList(resp.matchScore);
            }

            // 子线程解析返回结果
            AppUtils.getInstance().execute(new NamedTask() {

                @Override
                public void run() {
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
                                        // Step back so the element shifted into slot h is checked,
                                        // and shrink s so the loop stops at the new end.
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

                                        // A matching id with is_duplicate 1 drops the cached copy.
                                        // n is then compared against the smaller size, so the
                                        // fresh item can still be kept.
                                        if (newsList.result.get(j).is_duplicate == 1) {
                                            newsResult.remove(h);
                                            h--;
                                            newCount++;
                                            s = newsResult.size();
                                            continue;
                                        }
                                    }
                                }
                                // n counts remaining cached entries with a different id. Reaching
                                // the list size means none matched. If refactorNews returns false,
                                // the item is also dropped.
                                if (n >= newsResult.size() && newsList.result.get(j) != null
                                        && this$0.refactorNews(newsList.result.get(j))) {
                                    newsResultNew.add(newsList.result.get(j));
                                }
                            }
                            newsList.result = newsResultNew;
                            // The increments above are discarded. From here newCount is the number
                            // of new items kept.
                            newCount = newsList.result.size();
                            newsList.resultUpNumber = newCount;

                            // This stores the id of the first surviving cached item, not of a
                            // fetched one. Channel 0 uses "record" and others use "channel" plus
                            // the id. Nothing is written if the cache ended empty.
                            if (newsResult.size() != 0 && request.type_id == 0) {
                                SharedPreferencesMgr.setInt("record",
                                        newsResult.get(0).news_id);
                            } else if (newsResult.size() != 0) {
                                SharedPreferencesMgr.setInt("channel"
                                        + request.type_id, newsResult.get(0).news_id);
                            }
                            // 新数据后接上内存中的数据，总数不超过 80 条
                            if (newsResult.size() + newCount < 80) {
                                for (int k = 0; k < newsResult.size(); k++) {
                                    newsList.result.add(newsResult.get(k));
                                }
                            } else {
                                for (int i = 0; i < 80 - newCount; i++) {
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
                        // Without a cached list, the stored NewsList gets nothing from this
                        // response.
                        if (memNewsList != null) {
                            // Pull-up appends into the cached list object itself.
                            newsList.result = memNewsList.result;
                            // 上拉加载的数量为此次获取的新闻数量
                            newsList.resultDownNumber = resp.data.size();

                            int n = 0;
                            // s is fixed before the loop, so items are compared only with those
                            // held before this page. Two copies within one response are both
                            // added.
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
                    // 存储新闻列表到内存
                    this$0.mMemoData.put(newsList, request.type_id);
                    Message msg = new Message();
                    msg.what = 0;
                    // The callback is not called here. The handler gets it with what 0 and the
                    // channel id in arg1.
                    msg.obj = listener;
                    msg.arg1 = request.type_id;
                    this$0.handler.sendMessage(msg);
                }

            });
            // 判断是否已更改默认频道名称
            if (resp.isChangeName == 1) {
                Intent intent = new Intent();
                intent.setAction("com.solrovia.model.INTENTFILTER_MAIN_MODIFY_CHANNEL_AND_REFRESH");
                intent.putExtra("CHANNEL_NAME", resp.name);
                intent.putExtra("CHANNEL_ID", request.type_id);
                this$0.mContext.sendBroadcast(intent);
                if (DataEngine.DEBUG) {
                    Log.d(DataEngine.TAG, "后台请求更新频道名：" + resp.name);
                }
            }

        } else {
            if (resp != null) {
                listener.onFailure(resp.code, resp.msg);
            } else {
                Log.d(DataEngine.TAG, "** response is null");
            }
        }
    }

}
