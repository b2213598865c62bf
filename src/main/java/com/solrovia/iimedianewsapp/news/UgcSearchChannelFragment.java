/*
 * Searches channels by keyword with UgcRequests.searchUgcList using the searchugclist action, a
 * page size of 10 and a 1-based page, and shows them in a RecyclerView with a loading footer.
 * loadPage with needClearData true starts a new search whose result replaces the list and adapter.
 * Scrolling near the end clears hasMore, and a one-second Timer posts message 0, making the
 * Handler call loadPage with the stored keyword and false. Appended pages skip channels whose id
 * is already present. Message 1 opens a channel's detail and message 2 shows the progress bar.
 */
package com.solrovia.iimedianewsapp.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.UgcChannelListAdapter;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

public class UgcSearchChannelFragment extends BaseUgcFragment {

    private String TAG = "UGCChannel4SearchFragment";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final int kindFirst = 1, kindSecond = 2;
    private int page = 1;
    private List<UgcChannelInfo> channelList = new ArrayList<>();
    private UgcChannelListAdapter adapter;
    private View loadMoreView;
    private boolean visibleToUser = true, hasMore = true;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    /**
     * totalCount is the list size after the previous merge and is passed to moveUgcChannels.
     */
    private int firstVisiblePosition, childCount, itemCount, totalCount;
    /**
     * Remembered so that scroll-triggered loads repeat the last search.
     */
    private String keyword;
    /**
     * Sent as the page size of each request.
     */
    private final int pageSize = 10;
    private ProgressBar progressBar;
    private final String requestAction = "searchugclist";
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * 查看tab，是否是可视状态
     */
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
        View view = inflater.inflate(R.layout.fragment_ugc_user_channel, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvUGC4Channel);
        layoutManager = new LinearLayoutManager(getActivity());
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
                    // Triggers within three items of the end. For example, 4 children from
                    // position 9 of 15 items gives 13, which is at least 12.
                    if ((childCount + firstVisiblePosition) >= itemCount - 3) {//滑动到底
                        // Cleared so that only one load is scheduled while the delayed request is
                        // pending.
                        hasMore = false;
                        loadMoreView.setVisibility(View.VISIBLE);
                        // The task posts message 0 from the timer thread so that loadPage runs on
                        // the handler's thread, then cancels the timer.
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
        channelList.clear();
        if (adapter != null) {
            adapter.setUgcChannels(channelList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A Handler on the creating thread's looper. Code 0 loads the next page of the stored keyword,
     * 1 opens a channel, and 2 shows the progress bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadPage(keyword, false);
                    break;
                case 1:
                    // msg.obj must be the channel id as a String.
                    String channelId = (String) msg.obj;
                    openDetail(channelId);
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

    @Override
    public void loadPage(String keyword, boolean needClearData) {

        // A fresh search restarts at page 1. The progress bar appears once message 2 is handled.
        if (needClearData) {
            page = 1;
            handler.sendEmptyMessage(2);
        }
        this.keyword = keyword;
        // The callbacks use loadMoreView and progressBar without null checks, so onCreateView must
        // have run before any loadPage call.
        UgcRequests.searchUgcList(getContext(), requestAction, keyword, pageSize, page, new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                handleResult((List<UgcChannelInfo>) object);
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                // A failed follow-up page re-enables scrolling, and page is unchanged, so the same
                // page is retried.
                if (!needClearData) hasMore = true;
                loadMoreView.setVisibility(View.GONE);
                showToast(ErrorMessages.getMessage(errNo, errMsg), Toast.LENGTH_SHORT);
                hideProgress();
            }

            public void handleResult(List<UgcChannelInfo> list) {
                // After an empty result, hasMore keeps the false value set by the scroll listener,
                // so paging stops until a new search.
                if (list == null || list.size() == 0) {
                    loadMoreView.setVisibility(View.GONE);
                    showToast("\u6ca1\u6709\u83b7\u53d6\u5230\u65b0\u6570\u636e", Toast.LENGTH_SHORT);
                    hideProgress();
                    return;
                }
                // Keeps an incoming channel only if its id differs from every held id, and len is
                // re-read for each item so repeats within one page are dropped too.
                // TextUtils.equals treats two null ids as equal. Example: held {a,b}, incoming
                // {b,c} keeps only c.
                if (adapter != null && !needClearData) {
                    int length = list.size();
                    for (int j = 0; j < length; j++) {
                        int i = 0;
                        int len = channelList.size();
                        for (int k = 0; k < len; k++) {//确保剃掉所有重复项
                            if (!TextUtils.equals(list.get(j).id, channelList.get(k).id)) {
                                i++;
                            }
                        }
                        if (i >= len) {
                            channelList.add(list.get(j));
                        }
                    }
                    // The adapter receives the merged list and the count from before this page.
                    adapter.moveUgcChannels(channelList, totalCount);
                } else {
                    // The response list becomes channelList. The plain adapter is set, then
                    // replaced by the footer wrapper.
                    channelList = list;
                    adapter = new UgcChannelListAdapter(getActivity(), channelList, handler);
                    recyclerView.setAdapter(adapter);
                    wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
                    recyclerView.setAdapter(wrapperAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                    RecyclerViewUtils.setFooterView(recyclerView, loadMoreView);
                }
                totalCount = channelList.size();//第几页跳过的条数
                // Only a first page with fewer than 10 items stops paging; for example, 6 gives
                // false and 10 gives true. Later non-empty pages keep it true.
                if (page == 1 && channelList.size() < 10) {//如果第一页不满多少条，就不出现缓冲区
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // Advanced only after a non-empty result.
                page++;
                loadMoreView.setVisibility(View.GONE);
                hideProgress();
            }
        });
    }

    @Override
    public void openDetail(String channelId) {
        /**跳入频道详情页**/
        UgcChannelDetailActivity.start(getActivity(), channelId);
    }

    private void hideProgress() {
        // Relies on onCreateView having set progressBar, like the rest of the loadPage callbacks.
        progressBar.setVisibility(View.GONE);
    }

    private void showToast(String msg, int time) {
        // Shows the toast only while the tab is visible and the fragment is attached to an
        // activity.
        if (visibleToUser && getActivity() != null) {//如果vis可视状态则提示、
            ToastUtils.showToastAtTop(getActivity(), msg, time);
        }
    }

}
