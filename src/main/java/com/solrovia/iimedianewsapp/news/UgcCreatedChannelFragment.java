/*
 * Lists the channels the current user created, fetched page by page with the fixed action
 * "getmycreateugclist" and shown in a RecyclerView with a loading footer. onAttach starts the
 * first load; scrolling near the end clears hasMore, shows the footer and, one second later, a
 * Timer posts message 0 so the handler calls loadData again. The callback either rebuilds the
 * adapter for the first page or appends to the held list, then advances offset and currentPage.
 * Message 1 from the adapter opens a channel's detail screen, and resetPaging restarts from the
 * first page.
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
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.iimedianewsapp.adapter.UgcChannelListAdapter;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UgcCreatedChannelFragment extends com.solrovia.iimedianewsapp.news.BaseUgcFragment {

    private String tag = "UGCChannel4SearchFragment";
    private RecyclerView recyclerView;

    private UgcChannelListAdapter adapter;

    private LinearLayoutManager layoutManager;
    private View loadMoreView;
    private ProgressBar progressBar;

    //用于保存当前的第一则新闻的索引
    private int firstVisiblePosition;
    //用于保存当前界面可见的子view数量
    private int visibleItemCount;
    private int totalItemCount;

    //用于保存当前的页码
    private final int startPage = 1;
    private int currentPage = startPage;

    private List<UgcChannelInfo> channels = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    private boolean userVisible = true;
    /**
     * Gates scroll-triggered loads; at most one load is queued while it is false.
     */
    private boolean hasMore = true;
    private final int pageSize = 10;
    //页面偏移量
    private int offset = 0;
    private final String requestAction = "getmycreateugclist";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;
        } else {
            userVisible = isVisibleToUser;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ugc_user_channel, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvUGC4Channel);

        layoutManager = new LinearLayoutManager(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.below_load, null);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            //上滑 dy>0
            //下滑 dy<0
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (adapter != null && hasMore) {
                    // Example: with 11 items counting the footer, first visible position 5 and 3
                    // children visible, 5+3 reaches 11-3=8, so the next page is requested.
                    if (visibleItemCount + firstVisiblePosition >= totalItemCount - 3) {
                        // Cleared first so further scroll events cannot queue more loads. Only a
                        // non-empty result, or a failed later page, sets it back to true, so an empty load stops
                        // paging until resetPaging.
                        hasMore = false;
                        loadMoreView.setVisibility(View.VISIBLE);
                        // The Timer runs on its own thread; sending to the handler makes loadData
                        // run on the thread whose looper the handler was created on.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // send message to handler
                                handler.sendEmptyMessage(0);
                                timer.cancel();
                            }
                        }, 1000);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first request starts here, before onCreateView, so the callback relies on
        // recyclerView, loadMoreView and progressBar having been assigned by the time it runs.
        loadData();
    }

    @Override
    public void loadData() {
        // Paging sends offset, the number of channels already held, as cur_num and currentPage as the page.
        UgcRequests.fetchUgcListWithPage(getContext(), requestAction, offset, currentPage, new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                // The result is assumed to be a list of UgcChannelInfo; any other type fails at
                // the cast in the loop.
                List<UgcChannelInfo> news = (List<UgcChannelInfo>) object;
                onChannelsLoaded(news);
            }

            public void onChannelsLoaded(final List<UgcChannelInfo> channels) {
                if (channels != null && channels.size() != 0) {
                    // A first-page result, or one arriving with no adapter yet, replaces the whole
                    // list and adapter, so a reset discards earlier pages.
                    if (adapter == null || currentPage == startPage) {
                        UgcCreatedChannelFragment.this.channels = channels;
                        adapter = new UgcChannelListAdapter(getActivity(), UgcCreatedChannelFragment.this.channels, handler);
                        recyclerView.setAdapter(adapter);
                        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
                        // The plain adapter is wrapped so RecyclerViewUtils can attach
                        // loadMoreView as a footer below the items.
                        recyclerView.setAdapter(wrapperAdapter);
                        recyclerView.setLayoutManager(layoutManager);
                        RecyclerViewUtils.setFooterView(recyclerView, loadMoreView);
                    } else {
                        for (int i = 0; i < channels.size(); i++) {
                            UgcCreatedChannelFragment.this.channels.add(channels.get(i));
                        }
                        // offset still holds the count before this page, so the adapter is told
                        // where the new items begin.
                        adapter.moveUgcChannels(UgcCreatedChannelFragment.this.channels, offset);
                    }
                    // Example: a first page of 10 gives offset 10, so the next request asks for
                    // channels after the first 10.
                    offset = UgcCreatedChannelFragment.this.channels.size();
                    // Paging stops only when the first page has fewer than pageSize (10) channels;
                    // a first page of 7 sets hasMore false, while any later non-empty page sets it
                    // true.
                    if (currentPage == startPage && UgcCreatedChannelFragment.this.channels.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    currentPage++;
                    loadMoreView.setVisibility(View.GONE);//加载完毕后干掉底部Layout
                    hideProgress();
                } else {
                    loadMoreView.setVisibility(View.GONE);//加载完毕后干掉底部Layout
                    // An empty first page after a reset clears the channels already shown instead
                    // of leaving stale rows.
                    if (adapter != null && currentPage == startPage) {
                        UgcCreatedChannelFragment.this.channels.clear();
                        adapter.notifyDataSetChanged();
                    }
                    hideProgress();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // A failed later page restores hasMore so the next scroll near the end retries it;
                // a failed first page leaves it unchanged.
                if (currentPage != startPage) hasMore = true;
                loadMoreView.setVisibility(View.GONE);//加载完毕后干掉底部Layout
                // With a null message neither the toast nor hiding the progress bar happens.
                if (errorMessage != null) {
                    showToast(ErrorMessages.getMessage(code, errorMessage), Toast.LENGTH_SHORT);
                    hideProgress();
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the delayed Timer task after a scroll reaches the end.
                case 0:
                    loadData();
                    break;
                // Carries a channel id as a String in obj.
                case 1:
                    openDetail((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void openDetail(String channelid) {
        // Request code 1 identifies this result when the detail activity returns.
        UgcChannelDetailActivity.startForResult(getActivity(), channelid, 1);
    }

    @Override
    public void resetPaging() {
        // Resetting both counters makes onChannelsLoaded treat the next result as a fresh first
        // page.
        offset = 0;
        currentPage = startPage;
        loadData();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showToast(String message, int duration) {
        // Toasts are shown only while the fragment is marked visible and still attached to an
        // activity.
        if (userVisible && getActivity() != null) {
            ToastUtils.showToastAtTop(getActivity(), message, duration);
        }
    }

}
