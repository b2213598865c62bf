/*
 * Lists the user's favorite channels, fetched with UgcRequests.fetchUgcListWithPage using the
 * getmyfavorugclist action, an offset and a 1-based page. Loading starts in onAttach, which can
 * finish before onCreateView has built the views, so the callbacks check for them. Page 1 replaces
 * the list and installs a new adapter with a loading footer. Later pages are appended without
 * removing duplicates. Scrolling near the end clears hasMore, and a one-second Timer posts message
 * 0, which makes the Handler call loadData. Message 1 opens the channel id in msg.obj.
 */
package com.solrovia.iimedianewsapp.news;

import android.content.Context;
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
import com.solrovia.iimedianewsapp.adapter.UgcChannelListAdapter;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

public class UgcFavoriteChannelFragment extends BaseUgcFragment {
    private String TAG = "UGCChannel4SearchFragment";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private final int kind = 1;
    private int page = 1;
    private List<UgcChannelInfo> favoriteList = new ArrayList<>();
    private UgcChannelListAdapter adapter;
    private View loadMoreView;
    private boolean visibleToUser = true, hasMore = true;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    private int firstVisiblePosition, childCount, itemCount;
    private final int pageSize = 10;
    /**
     * The number of items already held, sent with each request and to moveUgcChannels. resetPaging
     * sets it back to 0.
     */
    private int offset = 0;//偏移量
    private ProgressBar progressBar;
    private final String requestAction = "getmyfavorugclist";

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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ugc_user_channel, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvUGC4Channel);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        layoutManager = new LinearLayoutManager(getActivity());
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.below_load, null);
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
                    // Triggers within three items of the end. For example, 6 children from
                    // position 8 of 16 items gives 14, which is at least 13.
                    if ((childCount + firstVisiblePosition) >= itemCount - 3) {//滑动到底
                        // Cleared so that only one load is scheduled while the delayed request is
                        // pending.
                        hasMore = false;
                        loadMoreView.setVisibility(View.VISIBLE);
                        // The task only posts message 0 from the timer thread and then cancels the
                        // timer after its single run.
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
    public void onAttach(Context context) {
        // Starts the first request before onCreateView. If the reply arrives before the
        // RecyclerView exists, handleResult ignores it and page stays at 1.
        super.onAttach(context);
        loadData();
    }

    @Override
    public void resetPaging() {
        // With page back at 1, the next result replaces the list instead of appending to it.
        offset = 0;
        page = 1;
        loadData();
    }

    @Override
    public void loadData() {
        UgcRequests.fetchUgcListWithPage(getContext(), requestAction, offset, page, new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                handleResult((List<UgcChannelInfo>) object);
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                // A failed follow-up page re-enables scrolling, so the same page is retried.
                if (page != 1) hasMore = true;
                // Null checks cover a failure of the onAttach request that arrives before
                // onCreateView.
                if (loadMoreView != null) {
                    loadMoreView.setVisibility(View.GONE);
                }
                showToast(ErrorMessages.getMessage(errNo, errMsg), Toast.LENGTH_SHORT);
                if (progressBar != null) {
                    hideProgress();
                }
            }

            public void handleResult(List<UgcChannelInfo> list) {
                if (recyclerView != null) {
                    // An empty page 1 clears the shown favorites. An empty later page only stops
                    // paging, because hasMore stays false.
                    if (list == null || list.size() == 0) {
                        loadMoreView.setVisibility(View.GONE);
                        if (adapter != null && page == 1){
                            favoriteList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        hideProgress();
                        return;
                    }

                    // Later pages are appended as received, with no duplicate check.
                    if (adapter != null && page != 1) {
                        int len = list.size();
                        for (int j = 0; j < len; j++) {//直接存
                            favoriteList.add(list.get(j));
                        }
                        // offset still holds the size from before this page; it is updated just
                        // below.
                        adapter.moveUgcChannels(favoriteList, offset);
                    } else {
                        // The response list becomes favoriteList. The plain adapter is set, then
                        // replaced by the footer wrapper.
                        favoriteList = list;
                        adapter = new UgcChannelListAdapter(getActivity(), favoriteList, handler);
                        recyclerView.setAdapter(adapter);
                        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
                        recyclerView.setAdapter(wrapperAdapter);
                        recyclerView.setLayoutManager(layoutManager);
                        RecyclerViewUtils.setFooterView(recyclerView, loadMoreView);
                    }

                    offset = favoriteList.size();//第几页跳过的条数
                    // Only a first page with fewer than 10 items stops paging. Any later non-empty
                    // page keeps paging enabled.
                    if (page == 1 && favoriteList.size() < 10) {//如果第一页不满多少条，就不出现缓冲区
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    page++;
                    loadMoreView.setVisibility(View.GONE);
                    hideProgress();
                }
            }
        });
    }

    @Override
    public void openDetail(String channelId) {
        /**跳入频道详情页**/
        UgcChannelDetailActivity.startForResult(getActivity(), channelId, 0);
    }

    /**
     * A Handler on the creating thread's looper. Code 0 loads the next page, and 1 opens the
     * channel whose String id is in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadData();
                    break;
                case 1:
                    openDetail((String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void hideProgress() {
        // No null check is needed because it is reached only from handleResult after recyclerView
        // exists, and onCreateView sets both views.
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
