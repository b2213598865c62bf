/*
 * Shows one channel's video feed in a pull-to-refresh list with an optional row of labels. It
 * loads newer videos on refresh and older ones when the list is scrolled to its end. Most work is
 * routed through the handler: message 9 shows the spinner and posts 0, 0 calls loadVideoList, 8
 * stops the spinner, 10 and 11 handle label choice and scrolling, and any other code (4 here)
 * shows the cached list. Paging offsets and the newest-video timestamp are kept per channel id in
 * shared preferences, while loadState, loadCount and the counters are fields. The first load is
 * started by loadIfReady once the view exists and dataReady is true.
 */
package com.solrovia.iimedianewsapp.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.fragment.BaseFragment;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.location.LocationInfo;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.view.LinearLayoutManagerWrapper;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.LabelAdapter2;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.Label;
import com.solrovia.model.Entity.business.DataMD.LabelSet;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.DataMD.Video;
import com.solrovia.model.Entity.business.DataMD.VideoList;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.Entity.business.NetRequest.ReqVideoList;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.obrozo.xwplayer.adapters.VideoListAdapter;
import com.obrozo.xwplayer.presenters.PlayingHolderHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述 ： 视频Fragment
 */
public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Wraps videoAdapter so loadMoreView can be attached as a footer; rebuilt each time a whole
     * list is shown.
     */
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    /**
     * Fetched once from the application singleton when the class loads; every request, cache read
     * and shared-preference value goes through it.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private String logTag = "VideoFragment";

    /**
     * Given the current list and visible range on each scroll; its getLastNewsList result is sent
     * as showed_newslist on both refresh and load-more.
     */
    private NewsInfoData newsInfoData = coreAction.getNewsInfoData();

    private RecyclerView videoRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter videoAdapter;

    /**
     * These three are refreshed on every scroll event and only feed the load-more test.
     */
    private int firstVisiblePosition;//第一个可见条目的位置
    private int visibleItemCount;//可见条目数
    private int totalItemCount;//总条目数
    /**
     * Page size for both request kinds, the step oldStartNumber advances per load-more, and the
     * fallback for resultUpNumber when the cache is empty.
     */
    private static int pageSize = 10; // 新闻每页消息的条目数
    private List<Video> videos = new ArrayList<Video>();
    /**
     * Recomputed in onMemoSaveSuccess as resultUpNumber plus the stored start number for this
     * channel.
     */
    private int startNumber = 0;
    /**
     * Stored old start number plus pageSize, written back after each load-more request.
     */
    private int oldStartNumber = 0;
    /**
     * Recommend count from the last requestRecommendCount; for channel 0 a computed start equal to
     * it wraps the start back to 0.
     */
    private int recommendStart = 0;
    /**
     * Size of the list last shown, sent as nCurNewsCount.
     */
    private int currentNewsCount = 0;
    /**
     * news_id of the first video from the last refresh; an unchanged value means nothing new
     * arrived.
     */
    private int latestNewsId = 0;

    private ChannelItemModel channel;//栏目
    private boolean initialized = true;
    /**
     * Set again in onCreate; the first loadIfReady uses it to reset the stored offsets and then
     * clears it.
     */
    public boolean isFirstOpen = true;

    /**
     * 0 marks the next refresh as a fresh start: no timestamp is sent unless the start is nonzero,
     * and the first video's time is stored. Each memo save increments it.
     */
    private int loadCount = 1;
    //等待状态
    private int idleState = 0;
    //正在保存memo状态
    private int savingState = 1;
    //memo保存完毕状态
    private int savedState = 2;
    /**
     * Number of 200 ms waits loadVideoList has made for a pending memo save.
     */
    private int memoWaitCount = 0;
    //当前LoadState状态
    private int loadState = idleState;

    /**
     * Records action 12 for each refresh request and 13 for each load-more request.
     */
    private UserActionData userActionData = new UserActionData();

    /**
     * Cleared when load-more fires so further scroll events send no duplicate request; both
     * load-more callbacks set it back.
     */
    private boolean canLoadMore = true;
    private View loadMoreView;
    /**
     * Consecutive refresh failures, reset on success and passed to ErrorMessages so the message
     * can depend on the count.
     */
    private int failureCount = 0;
    /**
     * Set when message 0 runs; loadIfReady then returns early, and nothing here sets it back to
     * false.
     */
    public boolean requestSent = false;
    /**
     * Set once the cached list is shown, so loadIfReady does not show it again while offline.
     */
    public boolean memoLoaded = false;
    /**
     * True while the label bar is one horizontal row, false while it uses the wrapping chips
     * layout.
     */
    private boolean labelsLinear = true;
    /**
     * Set at the end of onCreateView; loadIfReady does nothing before then.
     */
    private boolean isViewCreated;

    private RecyclerView labelsRecyclerView;
    private LabelAdapter2 labelAdapter;
    /**
     * Taken once when the fragment is constructed; null leaves labels null and hides the label
     * bar.
     */
    private LabelSet labelSet = coreAction.getLabelSet();
    private List<Label> labels;
    /**
     * Label id sent as lid; starts as the channel's default label and is replaced by selectLabel.
     */
    private String defaultLabelId;

    /**
     * Filled by newInstance from the stored video channel list.
     */
    private static ArrayList<ChannelItemModel> channelList;

    /**
     * Saved in onAttach and used as the context for views, adapters and requests.
     */
    private Activity activity;

    /**
     * 处理消息
     */
    private Handler handler = new android.os.Handler() {
        // Dispatches on msg.what; codes 0, 7, 8, 9, 10 and 11 have their own cases and every other
        // code falls to the cached-list load.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stops playback before fetching the first page for the current label; requestSent
                // keeps loadIfReady from starting another automatic load.
                case 0:
                    // stop any playing video
                    PlayingHolderHelper.stopPlayingOne();
                    loadVideoList(defaultLabelId);
                    requestSent = true;
                    break;
                // Opens the system Wi-Fi settings screen.
                case 7:
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    break;
                // Posted by onMemoSaveSuccess to hide the refresh spinner.
                case 8:
                    refreshLayout.setRefreshing(false);
                    break;
                // A programmatic refresh: if the spinner is already showing, for example during a
                // pull gesture, no second request is started.
                case 9://下拉刷新
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                        handler.sendEmptyMessage(0);
                    }
                    break;
                // Expects the label id in obj and a list position in arg1; selecting posts 9 to
                // reload, and restoreLabels collapses the chips layout and scrolls to that
                // position.
                case 10:
                    String labelId = (String) msg.obj;
                    selectLabel(labelId);
                    restoreLabels(msg.arg1);
                    break;
                // Posted by restoreLabels 500 ms after swapping the layout manager back.
                case 11:
                    if (labelsRecyclerView != null) {
                        int position = msg.arg1;
                        labelsRecyclerView.smoothScrollToPosition(position);
                    }
                    break;
                // Code 4 in this file: show the cached list without a network request.
                default:
                    loadCachedVideos();
                    memoLoaded = true;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Acts only while the chips layout is showing; it swaps in a horizontal row and, unless
     * position is -1, posts message 11 to scroll there.
     */
    private void restoreLabels(int position) {
        if (labelsLinear == false && labelsRecyclerView != null) {
            LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            labelsRecyclerView.setLayoutManager(layoutManager);
            labelsLinear = true;
            if (position != -1) {
                Message msg = new Message();
                msg.what = 11;
                msg.arg1 = position;
                handler.sendMessageDelayed(msg, 500);
            }
        }
    }


    /**
     * 获取VideoFragment实例
     */
    public static VideoFragment newInstance(int position) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle args = new Bundle();
        channelList = (ArrayList<ChannelItemModel>) coreAction.getLiteOrmManage4Vedio().getUserList();
        args.putSerializable("channel", channelList.get(position));
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * With no arguments an empty ChannelItemModel is used; isFirstOpen is set so the first
     * loadIfReady resets this channel's offsets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        channel = args != null ? (ChannelItemModel) args.getSerializable("channel") : new ChannelItemModel();
        isFirstOpen = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the activity for later use as the context.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Stops any playing video and collapses the label bar without scrolling it.
     */
    @Override
    protected void onInvisible() {
        PlayingHolderHelper.stopPlayingOne();
        restoreLabels(-1);
        super.onInvisible();
    }

    /**
     * Returns false without doing anything unless the view exists, dataReady is true, no request
     * was sent and an activity is attached. Otherwise it returns true even if offline with the
     * cache already shown.
     */
    @Override
    protected boolean loadIfReady() {
        boolean flag = false;
        if (!isViewCreated || !dataReady || requestSent || this == null || activity == null)
            return flag;

        // On the first open of the day or of this fragment, both stored start numbers go to 0 and
        // loadCount to 0, so the next refresh starts from the top.
        if (coreAction.getSharedPreferencesFilesMgr().getFirstOpenDayBoolean() || isFirstOpen) {
            coreAction.getSharedPreferencesFilesMgr().saveVideoListStartNumber(channel.id, 0);
            coreAction.getSharedPreferencesFilesMgr().saveVideoListOldStartNumber(channel.id, 0);
            loadCount = 0;
        }
        // isFirstOpen is cleared only here, after both resets have used it.
        if (coreAction.getSharedPreferencesFilesMgr().getFlashStatus() || isFirstOpen) {
            coreAction.getSharedPreferencesFilesMgr().saveOptionNumber(channel.id, 0);
            isFirstOpen = false;
        }
        // Online, message 9 refreshes from the network; offline, message 4 shows the cached list
        // once.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            handler.sendEmptyMessage(9);
        } else if (!memoLoaded) {
            handler.sendEmptyMessage(4);
        }

        flag = true;
        return flag;
    }

    /**
     * Builds the refresh layout, the optional label bar and the video list with its scroll
     * listener, then tries to start loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int themeMode = ThemeUtils.getThemeMode();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_videorecycle, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayoutVedioFragment);

        refreshLayout.setColorSchemeResources(R.color.f);
        refreshLayout.setBackgroundResource(R.color.transparent);
        refreshLayout.setOnRefreshListener(this);
        // Theme mode 1 gets a different spinner background.
        if (themeMode == 1)
            refreshLayout.setProgressBackgroundColor(R.color.jijian_bar_bg_2);
        else
            refreshLayout.setProgressBackgroundColor(R.color.a);
        // labels and defaultLabelId stay null when there is no label set or channel.
        if (labelSet != null && channel != null) {
            labels = labelSet.getChildLabels(String.valueOf(channel.id));
            defaultLabelId = labelSet.getDefaultLabelId(String.valueOf(channel.id));
        }

        // Without labels the whole label row is hidden and labelsRecyclerView stays null, which
        // restoreLabels and message 11 check for.
        if (labels == null) {
            LinearLayout labelsLayout = (LinearLayout) view.findViewById(R.id.layout_labels);
            labelsLayout.setVisibility(View.GONE);
        } else {
            int rows = labels.size() / 4 + 1;
            labelsRecyclerView = (RecyclerView) view.findViewById(R.id.labels);
            // The label bar starts as a single horizontal row.
            LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(activity);
            //设置布局管理器
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            labelsRecyclerView.setLayoutManager(layoutManager);
            labelsLinear = true;

            // The adapter is given the handler so it can post messages such as 10 and 11 to this
            // fragment.
            labelAdapter = new LabelAdapter2(activity, labels, defaultLabelId, handler);
            labelsRecyclerView.setAdapter(labelAdapter);

            final ImageView moreLabels = (ImageView) view.findViewById(R.id.more_labels);
            // Toggles between the chips layout, which wraps labels over several rows, and a single
            // horizontal row, keeping labelsLinear in step.
            moreLabels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayoutManagerWrapper layoutManager;
                    if (labelsLinear) {
                        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(activity)
                                // set orientation
                                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                                .build();
                        labelsRecyclerView.setLayoutManager(chipsLayoutManager);

                        labelsLinear = false;
                    } else {
                        layoutManager = new LinearLayoutManagerWrapper(activity);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        labelsRecyclerView.setLayoutManager(layoutManager);

                        labelsLinear = true;

                    }
                }
            });
        }


        videoRecyclerView = (RecyclerView) view.findViewById(R.id.mListView4Video);
        videoRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Vertical manager read by the scroll listener; it is attached to the list only when a
        // list is shown in onSuccess or loadCachedVideos.
        layoutManager = new LinearLayoutManager(activity);
        // Footer inflated once and reused; visible only while a load-more request is pending.
        loadMoreView = activity.getLayoutInflater().inflate(R.layout.below_load, null);

        videoRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisible;
            int firstVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();//可见条目的数量
                totalItemCount = layoutManager.getItemCount();//RecyclerView中总条目数量
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();//返回此布局管理器中的第一个可见项的位置
                //如果是最后一行或者超出屏幕，下拉加载更多
                if (canLoadMore && ((visibleItemCount + firstVisiblePosition) >= totalItemCount - 1)) {
                    canLoadMore = false;
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadMoreVideos(defaultLabelId);
                }
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                // A play position of 0 or more means a video is playing; if it belongs to this
                // list tag and has scrolled out of the visible range, all players are released and
                // the adapter redrawn.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("RecyclerView2List")
                            && (position < firstVisible || position > lastVisible)) {
                        GSYVideoPlayer.releaseAllVideos();
                        videoAdapter.notifyDataSetChanged();
                    }
                }
                // Records the list and the visible range after each scroll for later requests.
                if (layoutManager != null) {
                    int endVisible = layoutManager.findLastVisibleItemPosition();
                    int startVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (videos != null) {
                        newsInfoData.setLastVideoList(videos, startVisible, endVisible);
                    }
                }
            }
        });

        // The flag must be set before loadIfReady, which checks it; when no load can start yet,
        // message 4 shows the cached list at once.
        isViewCreated = true;
        if (!loadIfReady()) {
            handler.sendEmptyMessage(4);
        }
        return view;
    }

    /**
     * 发送请求获取视频数据
     */
    public void loadVideoList(final String labelId) {
        // onSuccess moves loadState from idleState to savingState (0 + 1) and
        // onMemoSaveSuccess moves it to savedState, so this holds a new request while an
        // earlier result is still being saved. It tries again every 200 ms through the handler, at
        // most 40 times (8 seconds), and gives up on the request entirely once dataReady turns false.
        if (loadState == savingState && memoWaitCount < 40) {
            if (dataReady) {
                Log.d(logTag, "waiting to save memo last time successfully, and then can go ahead...");
                memoWaitCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoList(labelId);
                    }
                }, 200);
            } else {
                memoWaitCount = 0;
            }
            return;
        }
        // Reached when no save is pending or after 40 waits, in which case the request goes ahead
        // anyway and the counter restarts.
        memoWaitCount = 0;
        // A downward refresh (updown 0) of pageSize items from the stored start number.
        final ReqVideoList reqVideoList = new ReqVideoList();
        reqVideoList.uid = ThemeUtils.getUid(activity);
        reqVideoList.type_id = channel.id;
        reqVideoList.timestamp = 0l;
        reqVideoList.start = coreAction.getSharedPreferencesFilesMgr().getVideoListStartNumber(channel.id);
        reqVideoList.updown = 0;
        reqVideoList.num = pageSize;
        reqVideoList.nCurNewsCount = currentNewsCount;
        reqVideoList.lid = labelId;
        // The timestamp stays 0 only on a fresh start: stored start 0 and loadCount 0. Later
        // refreshes send the stored newest-video timestamp.
        if (reqVideoList.start != 0 || loadCount != 0)
            reqVideoList.timestamp = coreAction.getSharedPreferencesFilesMgr().getVideoTimestamp(channel.id);
        if (channel.id == 0) {//为推荐频道
            reqVideoList.isclearcache = coreAction.getSharedPreferencesFilesMgr().getClearRecom();
            // The new-user flag is sent once: reading 1 saves 0, so later requests do not carry
            // it.
            if (1 == coreAction.getSharedPreferencesFilesMgr().getIsNewUser()) {
                coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(0);
                reqVideoList.is_new_user = 1;
            }
        }
        // t_net is 1 on Wi-Fi, 0 otherwise.
        if (NetworkUtils.isWifi(activity))
            reqVideoList.t_net = 1;
        else
            reqVideoList.t_net = 0;

        // If the version lookup throws, the request is still sent without a version.
        try {
            reqVideoList.version = AppVersionUtils.getVersionName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        reqVideoList.uuid = DeviceInfo.getUuid();
        reqVideoList.t_login = DeviceInfo.getLoginType();
        reqVideoList.equip_type = 0;
        reqVideoList.uid = ThemeUtils.getUid(activity);
        reqVideoList.showed_newslist = newsInfoData.getLastNewsList();

        // Each location field is copied only when present; a latitude or longitude of exactly 0.0
        // counts as missing.
        LocationInfo location = ThemeUtils.getLocationInfo(activity);

        if (location.cityCode != null)
            reqVideoList.pos_code = location.cityCode;
        if (location.city != null)
            reqVideoList.pos_name = location.city;
        if (location.lat != 0.0)
            reqVideoList.lat = location.lat;
        if (location.lng != 0.0)
            reqVideoList.lng = location.lng;
        if (location.address != null)
            reqVideoList.address = location.address;

        MemoUICallbackListener videoUICallbackListener = new MemoUICallbackListener() {
            // Reads resultUpNumber back from the cached list (pageSize if none) and adds the
            // stored start: stored 20 plus 10 gives startNumber 30.
            @Override
            public void onMemoSaveSuccess() {
                loadState = savedState;
                VideoList list = coreAction.getMemo().get(VideoList.class, reqVideoList.type_id);
                int resultUpNumber = pageSize;
                if (list != null)
                    resultUpNumber = list.resultUpNumber;

                startNumber = resultUpNumber + coreAction.getSharedPreferencesFilesMgr().getVideoListStartNumber(channel.id);
                //如果不是推荐栏目，保存刷新数据总条数
                if (channel.id != 0) {
                    // After a reset, loadCount is 0 and then 1 on the first two saves, so other
                    // channels persist the new start only from the third save on.
                    if (loadCount > 1) {
                        coreAction.getSharedPreferencesFilesMgr().saveVideoListStartNumber(channel.id, startNumber);
                    }
                } else {

                    // For the recommend channel the start wraps: with recommendStart 30, stored 20
                    // and 10 new, the start becomes 0 and a new count is requested. Otherwise it
                    // is saved every time.
                    if (startNumber == recommendStart) {
                        startNumber = 0;
                        coreAction.getSharedPreferencesFilesMgr().saveVideoListStartNumber(channel.id, startNumber);
                        requestRecommendCount();
                    } else {
                        coreAction.getSharedPreferencesFilesMgr().saveVideoListStartNumber(channel.id, startNumber);
                    }
                }
                // Counted after the offsets are saved; message 8 then hides the spinner.
                loadCount++;
                handler.sendEmptyMessage(8);
            }

            @Override
            public void onSuccess(Object object) {
                VideoList list = (VideoList) object;
                failureCount = 0;
                loadState = loadState + 1;
                videos = list.result;

                videoAdapter = new VideoListAdapter(activity, videos, channel.id);
                videoRecyclerView.setAdapter(videoAdapter);
                wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(videoAdapter);
                videoRecyclerView.setAdapter(wrapperAdapter);
                videoRecyclerView.setLayoutManager(layoutManager);
                RecyclerViewUtils.setFooterView(videoRecyclerView, loadMoreView);

                // With no stored timestamp (below 1), loadCount is forced to 0 so the first
                // video's import_time is stored as the new timestamp.
                if (videos.size() != 0) {
                    if (coreAction.getSharedPreferencesFilesMgr().getVideoTimestamp(channel.id) < 1 && loadCount != 0)
                        loadCount = 0;
                    if (loadCount == 0) {//更新时间戳
                        coreAction.getSharedPreferencesFilesMgr().saveVideoTimestamp(channel.id, videos.get(0).import_time);
                    }
                    // An unchanged first news_id shows "already the latest videos"; otherwise the
                    // update count is shown, or the same message when it is 0.
                    if (latestNewsId == videos.get(0).news_id) {
                        showToast("已是最新的视频资讯", Toast.LENGTH_SHORT);
                    } else {
                        latestNewsId = videos.get(0).news_id;
                        if (list.resultUpNumber != 0) {
                            showToast("已为您更新了" + list.resultUpNumber + "条视频", Toast.LENGTH_SHORT);
                        } else {
                            showToast("已是最新的视频资讯", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // An empty result clears the timestamp, so the next non-empty result stores a
                    // fresh one.
                    coreAction.getSharedPreferencesFilesMgr().saveVideoTimestamp(channel.id, 0L);
                }
                currentNewsCount = videos.size();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                failureCount++;
                loadState = idleState;
                Log.e(logTag, "刷新视频列表失败");
                showToast(ErrorMessages.getMessage(errorCode, errorString, failureCount), Toast.LENGTH_SHORT);
                refreshLayout.setRefreshing(false);
            }
        };

        coreAction.getVideoList(reqVideoList, videoUICallbackListener);
        loadState = idleState;
        userActionData.setUserAction(activity, 12);
    }

    /**
     * 加载更多
     */
    public void loadMoreVideos(String labelId) {
        // An upward request (updown 1) for older videos from the stored old start number. It uses
        // the same fields as a refresh but no recommend or new-user flags.
        ReqVideoList reqVideoList = new ReqVideoList();
        reqVideoList.uid = ThemeUtils.getUid(activity);
        reqVideoList.type_id = channel.id;
        reqVideoList.start = coreAction.getSharedPreferencesFilesMgr().getVideoListOldStartNumber(channel.id);
        reqVideoList.num = pageSize;
        reqVideoList.updown = 1;
        reqVideoList.nCurNewsCount = currentNewsCount;
        reqVideoList.lid = labelId;
        if (NetworkUtils.isWifi(activity))
            reqVideoList.t_net = 1;
        else
            reqVideoList.t_net = 0;
        try {
            reqVideoList.version = AppVersionUtils.getVersionName(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timestamp is set only when the start is nonzero.
        if (reqVideoList.start != 0)
            reqVideoList.timestamp = coreAction.getSharedPreferencesFilesMgr().getVideoTimestamp(channel.id);

        reqVideoList.uuid = DeviceInfo.getUuid();
        reqVideoList.t_login = DeviceInfo.getLoginType();
        reqVideoList.equip_type = 0;
        reqVideoList.uid = ThemeUtils.getUid(activity);
        reqVideoList.showed_newslist = newsInfoData.getLastNewsList();
        LocationInfo location = ThemeUtils.getLocationInfo(activity);

        if (location.cityCode != null)
            reqVideoList.pos_code = location.cityCode;
        if (location.city != null)
            reqVideoList.pos_name = location.city;
        if (location.lat != 0.0)
            reqVideoList.lat = location.lat;
        if (location.lng != 0.0)
            reqVideoList.lng = location.lng;
        if (location.address != null)
            reqVideoList.address = location.address;

        // Both outcomes hide the footer and re-enable load-more; the data layer appends the older
        // videos to the cached list, which the adapter is then given.
        MemoUICallbackListener videoMoreUICallbackListener = new MemoUICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onLoadMoreDone((VideoList) object);
            }

            @Override
            public void onMemoSaveSuccess() {
            }

            /**
             * 加载更多完毕
             */
            public void onLoadMoreDone(VideoList list) {
                // With no result or no adapter yet, the list is left as it is, but the footer is
                // still hidden and load-more re-enabled.
                if (list.result != null && videoAdapter != null) {
                    videos = list.result;
                    videoAdapter.setListData(videos);
                }
                loadMoreView.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                Log.e(logTag, "加载视频列表失败：" + ErrorMessages.getMessage(errorCode, errorString));
                loadMoreView.setVisibility(View.GONE);
                canLoadMore = true;
            }
        };
        coreAction.getVideoList(reqVideoList, videoMoreUICallbackListener);
        // The offset moves forward by pageSize right after the request is handed off, not in a
        // callback: stored 10 becomes 20 for the next load-more.
        oldStartNumber = pageSize + coreAction.getSharedPreferencesFilesMgr().getVideoListOldStartNumber(channel.id);
        coreAction.getSharedPreferencesFilesMgr().saveVideoListOldStartNumber(channel.id, oldStartNumber);
        userActionData.setUserAction(activity, 13);
    }

    /**
     * 获取推荐数据条数
     */
    private void requestRecommendCount() {
        // Asks for the recommend count starting at recommendStart with the current time. Success
        // stores the count in recommendStart, which onMemoSaveSuccess compares against, and in
        // preferences; failure saves 0 to preferences but leaves recommendStart unchanged.
        ReqRecommend reqRecommend = new ReqRecommend();
        reqRecommend.uid = ThemeUtils.getUid(activity);
        reqRecommend.start = recommendStart;
        reqRecommend.isfirst = 0;
        reqRecommend.timestamp = SettleTimeTools.getTimeStamp();

        reqRecommend.uuid = DeviceInfo.getUuid();
        reqRecommend.t_login = DeviceInfo.getLoginType();
        reqRecommend.equip_type = 0;
        reqRecommend.uid = ThemeUtils.getUid(activity);

        UICallbackListener recommendCountUICallbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onRecomCount((RecomCount) object);
            }

            public void onRecomCount(RecomCount model) {
                int recomCount = model.recom_count;
                recommendStart = recomCount;
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(recomCount);
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(0);
            }
        };
        coreAction.getRecommendCount(reqRecommend, recommendCountUICallbackListener);
    }



    /**
     * 加载本地缓存的视频资讯
     */
    public void loadCachedVideos() {
        // Shows the channel's cached list with the same adapter setup as a refresh. With nothing
        // cached it clears the timestamp instead, so the next successful refresh stores a new one.
        VideoList list = coreAction.getMemo().get(VideoList.class, channel.id);
        videos = list == null ? new VideoList().result : list.result;

        if (list != null) {
            if (videos != null) {
                currentNewsCount = videos.size();
            } else {
                currentNewsCount = 0;
            }
            videoAdapter = new VideoListAdapter(activity, videos, channel.id);
            videoRecyclerView.setAdapter(videoAdapter);
            wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(videoAdapter);
            videoRecyclerView.setAdapter(wrapperAdapter);
            videoRecyclerView.setLayoutManager(layoutManager);
            RecyclerViewUtils.setFooterView(videoRecyclerView, loadMoreView);
        } else {
            coreAction.getSharedPreferencesFilesMgr().saveVideoTimestamp(channel.id, 0L);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 弹出吐司
     */
    private void showToast(String message, int duration) {
        // Toasts are shown only while dataReady is true.
        if (dataReady)
            ToastUtils.showToastAtTop(activity, message, duration);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The pull gesture shows its own spinner; message 0 follows one second later, and the
        // spinner is hidden by onSuccess, onFailure or message 8.
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * Stores the label for later requests and posts 9, which reloads with it unless a refresh
     * spinner is already showing.
     */
    public void selectLabel(String labelId) {
        defaultLabelId = labelId;
        handler.sendEmptyMessage(9);
    }
}
