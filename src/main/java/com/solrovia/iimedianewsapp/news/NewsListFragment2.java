/*
 * Shows one news channel's items in a RecyclerView with pull-to-refresh and automatic loading of
 * older items near the end of the list. onCreateView posts message 2, whose default branch calls
 * loadFromMemo; that shows the cached list or, if none is cached, posts 3, which shows the spinner
 * and posts 0 to call requestNewsList. requestNewsList and loadMoreNews build a ReqNewsList from
 * per-channel offsets and timestamps kept in shared preferences, send it through coreAction, and
 * handle the reply in a MemoUICallbackListener, which rebuilds or refreshes the adapter.
 * Refreshes, spinner changes and item taps are all routed as messages through one Handler. The
 * fields newsList, nCurNewsCount, saveCount, loadState and canLoadMore carry state from one
 * request to the next.
 */
package com.solrovia.iimedianewsapp.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.fragment.BaseFragment;
import com.elrinix.appbase.location.LocationInfo;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.view.LinearLayoutManagerWrapper;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.NewsAdapter;
import com.solrovia.iimedianewsapp.activity.JiJianActivity;
import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.PhotoNewsContentActivity;
import com.solrovia.iimedianewsapp.activity.SpecialActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;


/**
 * Implements OnRefreshListener, so a swipe-down reaches onRefresh, which posts message 0 after a
 * delay.
 */
public class NewsListFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private RecyclerView mListView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The channel's id keys every per-channel preference, the memo cache lookup and the request's
     * type_id. Id 0 also gets the recommend-count cycle, the second-item timestamp and the scroll
     * to position 1.
     */
    private ChannelItemModel channel;
    private NewsAdapter newsAdapter;
    private String TAG = "NewsFragment4JiJian";

    private boolean isLoading = false;
    private LinearLayoutManagerWrapper layoutManager;
    private MainActivity mainActivity;
    private JiJianActivity jiJianActivity;
    /**
     * Read from the LIST_MODE argument; -1 when the fragment has no arguments.
     */
    private int listMode = -1;
    /**
     * The list currently handed to the adapter. loadFromMemo and each successful refresh replace
     * it outright, and every scroll event reports it to mNewsInfoData.
     */
    private List<News> newsList = new ArrayList<News>();
    /**
     * Records the range of news last on screen; getLastNewsList on it is sent as showed_newslist
     * with every request.
     */
    private NewsInfoData mNewsInfoData = coreAction.getNewsInfoData();
    /**
     * Computed after a refresh's memo save as the previous start plus the number of new items.
     */
    private int nextStartNumber = 0;
    /**
     * The older-news offset, which is the stored value plus 10 after each load-more call.
     */
    private int nextOldStartNumber = 0;
    /**
     * Channel 0 threshold: once nextStartNumber reaches it, the stored start wraps to 0 and a new
     * count is fetched. It starts at 0, so until a count arrives any non-negative start wraps.
     */
    private int recommendStart = 0;
    private int newcount = 0;

    /**
     * Size of the last shown list; it is sent with each request and decides whether channel 0
     * scrolls to position 1.
     */
    private int nCurNewsCount = 0;
    /**
     * Counts memo saves after refreshes. At 0, a fresh request at offset 0 sends no timestamp and
     * the next success stores the first item's import time. Non-zero channels persist the new
     * start only while it is above 1.
     */
    private int saveCount = 1;
    /**
     * Static, so it is fetched from the application instance once, when the class loads. Every
     * request, preference and memo access goes through it.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private Activity activity = null;
    private boolean isVisibleToUser = true;

    /**
     * Searched for the request's channel name; while it is null the name is sent as an empty
     * string.
     */
    private static ArrayList<ChannelItemModel> channelItems;
    /**
     * Static, so it is shared by all instances. onCreate sets it to true. The first onCreateView
     * that sees the flash status clears it, which limits the first-load preference resets in
     * onCreateView.
     */
    public static boolean firstLoad = true;
    /**
     * Set when openNews launches a screen and cleared in onResume. A second tap before returning
     * still updates the browse count but opens nothing.
     */
    private boolean isNavigating = false;
    private int stateIdle = 0;
    private int stateLoading = 1;
    private int stateLoaded = 2;
    /**
     * After sending, requestNewsList sets this to stateIdle. A success callback increments it to
     * stateLoading, and the memo save sets stateLoaded. A refresh asked for in between is held
     * back by the wait loop.
     */
    private int loadState = stateIdle;

    private PerformanceData performanceData = new PerformanceData();
    private UserActionData userActionData = new UserActionData();
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    /**
     * Refreshed on every onScrolled call and used for the load-more threshold.
     */
    private int firstVisiblePosition, childCount, totalItemCount;
    /**
     * Lets only one load-more request run at a time. It is cleared when a request starts and set
     * again when that request's callback succeeds or fails.
     */
    private boolean canLoadMore = true;
    /**
     * Counts consecutive refresh failures and is passed to ErrorMessages.getMessage; a success
     * resets it to 0.
     */
    private int failCount = 0;
    /**
     * Number of 200 ms retries requestNewsList has spent waiting while loadState is stateLoading.
     */
    private int memoWaitNum = 0;
    /**
     * Together with the next three fields, remembers the item opened last until onResume decides
     * whether its comment count should grow.
     */
    private boolean hasPendingComment = false;
    private int pendingNewsId = -1;
    private  int pendingPosition = -1;
    private News currentNews;
    /**
     * Footer view, shown while an older page is loading and hidden when its callback returns.
     */
    private View loadMoreView;
    /**
     * Codes: 0 requests news; 1 opens obj as a News at position arg2; 3 shows the spinner and then
     * requests; 4 hides the spinner; 5 does nothing; 13 handles a channel refresh flag. Any code
     * not listed, such as 2, falls to default and calls loadFromMemo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    requestNewsList();
                    break;
                default:
                    // For any code not listed, obj must hold a Boolean, because it is cast and
                    // unboxed here; onCreateView sends code 2 with true.
                    loadFromMemo((boolean) msg.obj);
                    break;
                case 3:
                    refreshLayout.setRefreshing(true);
                    // The request runs as a later message, after the spinner has been shown.
                    handler.sendEmptyMessage(0);
                    break;
                case 4:
                    refreshLayout.setRefreshing(false);
                    break;
                case 5:
                    break;
                // forwarded to the main activity's handler under its own message codes
                case 6:
                    mainActivity.messageHandler.sendEmptyMessage(9);
                    break;
                case 7:
                    mainActivity.messageHandler.sendEmptyMessage(10);
                    break;
                case 8:
                    mainActivity.messageHandler.sendEmptyMessage(11);
                    break;
                case 9:
                    mainActivity.messageHandler.sendEmptyMessage(12);
                    break;
                case 10:
                    mainActivity.messageHandler.sendEmptyMessage(13);
                    break;
                case 11:
                    mainActivity.messageHandler.sendEmptyMessage(14);
                    break;
                case 12:
                    mainActivity.messageHandler.sendEmptyMessage(15);
                    break;
                case 1:
                    openNews((News) msg.obj, msg.arg2);
                    break;
                case 13:
                    // While the fragment is hidden, the channel's bit stays set, so the next
                    // visible hint schedules this message again.
                    if(!isVisibleToUser){
                        Log.d(TAG,"** ignore to refresh because fragment is invisible");
                        return;
                    }
                    // clear this channel's bit in the refresh flag, then refresh
                    long refreshCheckInfo = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
                    // For example, id 3 clears the bit with value 8.
                    refreshCheckInfo &= ~(1L<<msg.arg1);
                    coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshFlag(refreshCheckInfo);
                    handler.sendEmptyMessage(3);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reads back the values that newInstance stored. Without arguments it falls back to a new
        // ChannelItemModel and mode -1.
        Bundle args = getArguments();
        channel = args != null ? (ChannelItemModel) args.getSerializable("channel") : new ChannelItemModel();
        listMode = args != null ? args.getInt("LIST_MODE") : -1;
        // Each new instance resets the shared flag, which re-enables the first-load preference
        // resets in onCreateView.
        firstLoad = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // The host is recognised by its class name. With any other host mainActivity stays null,
        // and the radio-control and sync-handler calls are skipped.
        if (activity.getLocalClassName().indexOf("MainActivity") != -1) {
            mainActivity = (MainActivity) activity;
        } else if (activity.getLocalClassName().indexOf("JiJianActivity") != -1) {
            jiJianActivity = (JiJianActivity) activity;
        }
        super.onAttach(activity);
    }

    /**
     * Stays true until the handler has been registered with the main activity, so onCreateView
     * registers it only if setUserVisibleHint has not.
     */
    private boolean needsAttachMain = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // With the visible_view preference on, non-zero channels always show the radio
            // control. Channel 0 follows mainVisibleState as last set by the scroll listener: the
            // control is hidden at -1 or 0 and shown at 1.
            if ((coreAction.getSharedPreferencesSingleFileMgr().getBoolean("visible_view", false)) && mainActivity != null) {
                if (channel.id != 0) {
                    mainActivity.showRedioControl();
                } else {
                    if (mainVisibleState == 0 || mainVisibleState == -1) {
                        mainActivity.hideRedioControl();
                    } else if (mainVisibleState == 1) {
                        mainActivity.showRedioControl();

                    }
                }
            } else if (mainActivity != null) {
                mainActivity.hideRedioControl();
            }

            // Each time the page becomes visible, the main activity gets this page's handler, so
            // its sync messages reach the channel on screen.
            if (null != mainActivity && null != handler) {
                needsAttachMain = false;
                mainActivity.setSyncHandler(handler);
            }

            this.isVisibleToUser = isVisibleToUser;

            // one bit per channel id marks a pending refresh
            long refreshFlag = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
            // For example, channel id 2 tests the bit with value 4. The message waits one second
            // and carries the id in arg1, for case 13.
            if (null != this && null != activity
                    && (refreshFlag & (1L << channel.id)) > 0) {
                Message msg = new Message();
                msg.what = 13;
                msg.arg1 = channel.id;
                handler.sendMessageDelayed(msg, 1000L);
            }
        } else {
            this.isVisibleToUser = isVisibleToUser;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Packs the channel and mode into the arguments that onCreate reads, so they survive the
     * framework recreating the fragment.
     */
    public static NewsListFragment2 newInstance(ChannelItemModel menuItemModel, int listMoode) {
        NewsListFragment2 fragment = new NewsListFragment2();
        Bundle args = new Bundle();
        args.putSerializable("channel", menuItemModel);
        args.putInt("LIST_MODE", listMoode);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * -1 before the scroll listener has decided, 1 after it showed the radio control, 0 after it
     * hid it.
     */
    private int mainVisibleState = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity was set in onAttach, which runs before this method, so the inflater and the
        // footer inflation below can use it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newsrecycle, null);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayoutNewsFragment);
        refreshLayout.setColorSchemeResources(R.color.f);
        refreshLayout.setBackgroundResource(R.color.transparent);
        refreshLayout.setOnRefreshListener(this);
        mListView = (RecyclerView) view.findViewById(R.id.mListViewR);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManagerWrapper(activity);
        loadMoreView = activity.getLayoutInflater().inflate(R.layout.below_load,null);

        // On a first-open day during a first load, an unset start (-1) becomes 0 and saveCount
        // becomes 0, so the next success records a fresh timestamp. The older offset is set to 10,
        // matching the page size of 10 both requests use.
        if (coreAction.getSharedPreferencesFilesMgr().getFirstOpenDayBoolean() && firstLoad) {
            if (coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(channel.id) == -1) {
                coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channel.id, 0);
                saveCount = 0;
            }
            coreAction.getSharedPreferencesFilesMgr().saveNewsListOldStartNumber(channel.id, 10);
        }
        // Resets the option number and clears the static firstLoad, so these resets are not
        // repeated until some onCreate sets it again.
        if (coreAction.getSharedPreferencesFilesMgr().getFlashStatus() && firstLoad) {
            coreAction.getSharedPreferencesFilesMgr().saveOptionNumber(channel.id, 0);
            firstLoad = false;
        }
        // Code 2 matches no case and reaches default, so loadFromMemo(true) runs as a later
        // message, after this method has returned.
        Message msgLoad = new Message();
        msgLoad.what = 2;
        msgLoad.obj = true;
        handler.sendMessage(msgLoad);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // Every scroll state change turns adapter image loading on. The image loader is
                // paused while dragging or settling and resumed when scrolling stops.
                newsAdapter.setLoadImages(true);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        imageLoader.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        imageLoader.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        imageLoader.pause();
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy){
                super.onScrolled(recyclerView,dx,dy);
                childCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (coreAction.getSharedPreferencesSingleFileMgr().getBoolean("visible_view", false)) {
                    // The control appears once the first visible row is more than one past the
                    // adapter's current position. For example, with current position 5 it appears
                    // at row 7 and hides again below that. mainVisibleState stops repeated show or
                    // hide calls.
                    if (newsAdapter != null && newsAdapter.getCurrentPosition() != 0) {
                        if (firstVisiblePosition > newsAdapter.getCurrentPosition() + 1) {
                            if (mainActivity != null) {
                                if (mainVisibleState == 0 || mainVisibleState == -1) {
                                    mainActivity.showRedioControl();
                                    mainVisibleState = 1;
                                }
                            }
                        } else {
                            if (mainActivity != null) {
                                if(mainVisibleState == 1){
                                    mainActivity.hideRedioControl();
                                    mainVisibleState = 0;
                                }
                            }
                        }
                    }
                }else{
                    if (mainActivity != null) {
                        mainActivity.hideRedioControl();
                    }
                }
                // load older news when close to the end of the list
                if(canLoadMore && (childCount+ firstVisiblePosition) >= (totalItemCount - 3) ){
                    canLoadMore = false;
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadMoreNews();
                }

                if(layoutManager !=null){
                    int position = layoutManager.findLastVisibleItemPosition();
                    // This local name shadows the field and uses the first completely visible row,
                    // so the saved range starts at a fully shown item.
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (newsList != null) {
                        mNewsInfoData.setLastNewsList(newsList, firstVisiblePosition, position);
                    }
                }
            }
        });

        // Covers a page that became visible before its view existed, when setUserVisibleHint could
        // not yet register the handler.
        if (isVisibleToUser) {
            if (needsAttachMain && null != mainActivity && null != handler) {
                needsAttachMain = false;
                mainActivity.setSyncHandler(handler);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Records the item for onResume and counts a view locally, then launches one of four screens,
     * chosen by id and skip_way.
     */
    private void openNews(News news, int position) {
        pendingPosition = position;
        currentNews = news;
        hasPendingComment = true;
        pendingNewsId = news.news_id;
        // The browse count is raised and redrawn even when a navigation is already under way.
        news.browse_count += 1;
        newsAdapter.updateNews(news, position);
        if (isNavigating) {
            return;
        }
        isNavigating = true;
        // ids above 1500000000 and skip_way 1 are opened as video
        if (news.news_id > 1500000000 || news.skip_way == 1) {
            VideoActivity.launchWithLikes(getContext(), news.news_id, news.target_url,
                    news.url,news.title, news.body,news.video_pic_url,
                    news.browse_count, news.like_count,
                    news.dislike_count, news.channel_id, news.labels,
                    channel.id,news.sn,
                    news.getImportTime(),news.media_name);
        } else if (news.skip_way == 2) {
            PhotoNewsContentActivity.start(getContext(),
                    news.news_id,
                    news.title,
                    news.summary,
                    news.image,
                    news.like_count,
                    news.dislike_count,
                    news.channel_id,
                    news.labels,
                    channel.id,news.sn,news.domain,news.share_url);
        }else if(news.skip_way == 3){
            SpecialActivity.start(getContext(),news);
        }else {
            NewsContectActivity.startNewsActivityWithTopic(getContext(),
                    news.news_id,
                    news.title,
                    news.summary,
                    news.image,
                    news.like_count,
                    news.dislike_count,
                    news.channel_id,
                    news.labels,
                    channel.id,
                    news.skip_way,news.topic_id,news.sn,news.comment_count,news.ugc_id,news.domain,news.share_url);
        }

    }



    /**
     * Builds a request for the newest page (updown 0, 10 items) from stored per-channel offsets
     * and device, network and location data, then sends it. The callback rebuilds the list, and
     * after the memo save it advances the stored start.
     */
    public void requestNewsList() {
        // wait up to 40 * 200ms for the previous memo save; give up the request if the fragment is hidden
        if (loadState == stateLoading && memoWaitNum < 40) {
            if (isVisibleToUser) {
                Log.d(TAG, "waiting to save memo last time successfully, and then can go ahead...");
                memoWaitNum++;
                // Checked again through the handler every 200 ms, for at most 40 x 200 ms = 8 s,
                // without blocking the handler's thread.
                handler.sendEmptyMessageDelayed(0, 200);
            } else {
                memoWaitNum = 0;
            }
            return;
        }
        // Reached either when no load is pending or after 40 retries, so the counter starts fresh
        // for the next wait.
        memoWaitNum = 0;

        // When getMarginTimeTOTWOHours is true for the stored timestamp, a non-zero channel
        // restarts at offset 0 with older offset 10 and saveCount 0.
        if (SettleTimeTools.getMarginTimeTOTWOHours(coreAction.getSharedPreferencesFilesMgr()
                .getTimestamp(channel.id))
                && channel.id != 0 ) {
            coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channel.id, 0);
            coreAction.getSharedPreferencesFilesMgr().saveNewsListOldStartNumber(channel.id, 10);
            saveCount = 0;
        }

        final ReqNewsList reqnews = new ReqNewsList();
        reqnews.uid = ThemeUtils.getUid(activity);
        reqnews.type_id = channel.id;
        reqnews.start = coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(channel.id);
        reqnews.num = 10;
        reqnews.updown = 0;
        reqnews.nCurNewsCount = nCurNewsCount;
        // If the version lookup throws, version stays unset and the request is still sent.
        try {
            reqnews.version = AppVersionUtils.getVersionName(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

        // t_net is 1 on Wi-Fi and 0 on any other connection.
        if(NetworkUtils.isWifiConnected(activity)){
            reqnews.t_net = 1;
        }else{
            reqnews.t_net = 0;
        }
        // A timestamp is sent unless this is a fresh start: offset 0 with saveCount 0.
        if (reqnews.start != 0||saveCount!=0){
            reqnews.timestamp = coreAction.getSharedPreferencesFilesMgr().getTimestamp(channel.id);
        }
        // Channel 0 also sends the clear-recommend flag. A stored new-user value of 1 is sent once
        // and reset to 0 before the request goes out, so it is not repeated even if this request
        // fails.
        if(channel.id == 0){
            reqnews.isclearcache = coreAction.getSharedPreferencesFilesMgr().getClearRecom();
            if (1 == coreAction.getSharedPreferencesFilesMgr().getIsNewUser()) {
                coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(0);
                reqnews.is_new_user = 1;
            }
        }
        reqnews.uuid = DeviceInfo.getUuid();
        reqnews.t_login = DeviceInfo.getLoginType();
        reqnews.equip_type = 0;
        reqnews.uid = ThemeUtils.getUid(activity);
        // The name comes from the first catalogue entry with a matching id. If the catalogue is
        // present but has no match, the name is left as the request object holds it.
        if(channelItems != null){
            for (int i=0;i<channelItems.size();i++){
                if (channelItems.get(i).getId() == reqnews.type_id){
                    reqnews.name=channelItems.get(i).getName();
                    break;
                }
            }
        }else
            reqnews.name="";
        reqnews.showed_newslist = mNewsInfoData.getLastNewsList();

        // Location fields are copied only when set: strings that are not null and coordinates that
        // are not zero. A latitude or longitude of exactly 0 counts as missing.
        LocationInfo locationInfo = ThemeUtils.getLocationInfo(activity);
        if (locationInfo.cityCode!=null)
        {
            reqnews.pos_code = locationInfo.cityCode;
        }

        if (locationInfo.city!=null)
        {
            reqnews.pos_name = locationInfo.city;
        }
        if (locationInfo.lat!=0)
        {
            reqnews.lat = locationInfo.lat;
        }
        if (locationInfo.lng!=0)
        {
            reqnews.lng = locationInfo.lng;
        }
        if (locationInfo.address != null){
            reqnews.address = locationInfo.address;
        }


        MemoUICallbackListener uiCallbackListener = new MemoUICallbackListener() {

            @Override
            public void onSuccess(Object t) {
                NewsList resultlist = (NewsList) t;
                handleList(resultlist);
            }

            public void handleList(final NewsList resultlist) {
                failCount = 0;
                performanceData.endToWatch(activity, 4, true);
                loadState ++;

                // Each success builds a new NewsAdapter, in mode 0 with resultUpNumber, and wraps
                // it so the load-more view can be its footer. loadFromMemo uses mode 1 with the
                // preload count instead.
                newsList = resultlist.result;
                newsAdapter = new NewsAdapter(activity,
                        newsList, handler,
                        0, resultlist.resultUpNumber, imageLoader);
                newsAdapter.setChannelMode(channel.id);
                mListView.setAdapter(newsAdapter);

                wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
                mListView.setAdapter(wrapperAdapter);
                mListView.setLayoutManager(layoutManager);
                RecyclerViewUtils.setFooterView(mListView,loadMoreView);

                if (null != newsList) {
                    if (newsList.size() != 0) {
                        // A stored timestamp below 1 (unset, or zeroed by loadFromMemo) forces
                        // saveCount to 0, so the import time of the first item is saved. For
                        // channel 0 with two or more items, the second item's time overwrites it.
                        if (coreAction.getSharedPreferencesFilesMgr()
                                .getTimestamp(channel.id) < 1L && saveCount!=0) {
                            saveCount = 0;
                        }
                        if (saveCount == 0) {
                            coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channel.id, newsList.get(0).getImportTime());
                            if(newsList.size()>1&&channel.id == 0)
                                coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channel.id, newsList.get(1).getImportTime());
                        }

                        // A single-item result shows no toast. Otherwise the toast gives
                        // resultUpNumber, or a separate message when it is 0; showToast drops both
                        // while the page is hidden.
                        switch (newsList.size()) {
                            case 1:
                                break;
                            default:
                                if (resultlist.resultUpNumber != 0) {
                                        showToast("已为您更新了" + resultlist.resultUpNumber + "条资讯",0);
                                } else {
                                        showToast("已是最新资讯",0);
                                }
                                break;
                        }
                    }
                    nCurNewsCount = newsList.size();
                }
                // Channel 0 lists longer than 2 items open at position 1, leaving the first row
                // above the view.
                if (channel.id == 0 && nCurNewsCount > 2) {
                    mListView.scrollToPosition(1);
                }
                refreshLayout.setRefreshing(false);

            }

            // loadState goes back to idle, so the next refresh skips the wait loop. failCount is
            // passed with the error to choose the message.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                failCount++;
                performanceData.endToWatch(activity, 4, false);
                loadState = stateIdle;

                showToast(ErrorMessages.getMessage(errorNo, strMsg, failCount),0);

                if (channel.id == 0 && nCurNewsCount > 2) {
                    mListView.scrollToPosition(1);
                }
                refreshLayout.setRefreshing(false);

            }

            // nextStartNumber is the memo entry's resultUpNumber (10 if there is no entry) plus
            // the stored start. For example, start 20 with 7 new items gives 27. Non-zero channels
            // persist it only while saveCount > 1, which skips the first save after construction,
            // or the first two saves after a reset to 0.
            @Override
            public void onMemoSaveSuccess() {

                loadState = stateLoaded;

                NewsList newsListSaved = coreAction.getMemo().get(NewsList.class, reqnews.type_id);
                int requestUpnum = 10;
                if(newsListSaved != null)
                    requestUpnum = newsListSaved.resultUpNumber;
                nextStartNumber = requestUpnum + coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(channel.id);
                if (channel.id != 0) {
                    if (saveCount > 1) {
                        coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channel.id,
                                nextStartNumber);
                    }
                } else {
                    // For example, with recommendStart 30, start 25 and 10 new items, 35 >= 30, so
                    // the start wraps to 0 and a fresh recommend count is requested.
                    if (nextStartNumber >= recommendStart) {
                        nextStartNumber = 0;
                        coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channel.id,
                                nextStartNumber);
                        requestRecommendCount();
                    } else {
                        coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channel.id,
                                nextStartNumber);
                    }
                }

                saveCount++;
                // Code 4 hides the spinner once the memo save has finished.
                handler.sendEmptyMessage(4);

            }

        };

        coreAction.getNewsList(reqnews, uiCallbackListener);
        // Set right after sending; a success callback then steps it up from here.
        loadState = stateIdle;

        performanceData.startToWatch(4);
        userActionData.setUserAction(activity, 7);

        // Applied as soon as the request is sent, without waiting for the reply.
        if (channel.id == 0 && nCurNewsCount > 2) {
            mListView.scrollToPosition(1);
        }
    }

    /**
     * Requests the next older page (updown 1, 10 items) from the stored older offset. The stored
     * offset is raised by 10 as soon as the request is sent; for example, a request at start 10
     * leaves 20 stored.
     */
    public void loadMoreNews() {

        final ReqNewsList reqnews = new ReqNewsList();
        reqnews.uid = ThemeUtils.getUid(activity);
        reqnews.type_id = channel.id;
        reqnews.start = coreAction.getSharedPreferencesFilesMgr().getNewsListOldStartNumber(channel.id);
        reqnews.num = 10;
        reqnews.updown = 1;
        reqnews.nCurNewsCount = nCurNewsCount;

        try {
            reqnews.version = AppVersionUtils.getVersionName(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(NetworkUtils.isWifiConnected(activity)){
            reqnews.t_net = 1;
        }else{
            reqnews.t_net = 0;
        }
        // A timestamp is sent whenever the older offset is not zero; saveCount plays no part here.
        if (reqnews.start != 0){
            reqnews.timestamp = coreAction.getSharedPreferencesFilesMgr().getTimestamp(channel.id);
        }
        reqnews.uuid = DeviceInfo.getUuid();
        reqnews.t_login = DeviceInfo.getLoginType();
        reqnews.equip_type = 0;
        reqnews.uid = ThemeUtils.getUid(activity);
        reqnews.showed_newslist = mNewsInfoData.getLastNewsList();

        LocationInfo locationInfo = ThemeUtils.getLocationInfo(activity);
        if (locationInfo.cityCode != null) {
            reqnews.pos_code = locationInfo.cityCode;
        }

        if (locationInfo.city != null) {
            reqnews.pos_name = locationInfo.city;
        }
        if (locationInfo.lat != 0) {
            reqnews.lat = locationInfo.lat;
        }
        if (locationInfo.lng != 0) {
            reqnews.lng = locationInfo.lng;
        }
        if (locationInfo.address != null) {
            reqnews.address = locationInfo.address;
        }

        if (channelItems != null) {
            for (int i = 0; i < channelItems.size(); i++) {
                if (channelItems.get(i).getId() == reqnews.type_id) {
                    reqnews.name = channelItems.get(i).getName();
                    break;
                }
            }
        } else
            reqnews.name = "";

        // Success and failure both hide the footer and allow the next load-more; the memo-save
        // callback does nothing for older pages.
        MemoUICallbackListener uiCallbackListener = new MemoUICallbackListener() {

            @Override
            public void onSuccess(Object t) {
                NewsList resultlist = (NewsList) t;
                handleList(resultlist);
            }

            public void handleList(final NewsList resultlist) {
                // The data layer appends the older news to the cached list that the adapter shows.
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                loadMoreView.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                loadMoreView.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onMemoSaveSuccess() {
            }

        };
        coreAction.getNewsList(reqnews, uiCallbackListener);
        nextOldStartNumber = coreAction.getSharedPreferencesFilesMgr().getNewsListOldStartNumber(channel.id) + 10;
        coreAction.getSharedPreferencesFilesMgr().saveNewsListOldStartNumber(channel.id, nextOldStartNumber);
        userActionData.setUserAction(activity, 8);

    }

    /**
     * Asks for the recommend count from recommendStart, using the current time as timestamp.
     * Success stores the count as recommendStart and in preferences. Failure stores 0 in
     * preferences but leaves recommendStart unchanged.
     */
    private void requestRecommendCount() {
        ReqRecommend reqrecommend = new ReqRecommend();
        reqrecommend.uid = ThemeUtils.getUid(activity);
        reqrecommend.start = recommendStart;
        reqrecommend.isfirst = 0;
        reqrecommend.timestamp = SettleTimeTools.getTimeStamp();
        reqrecommend.uuid = DeviceInfo.getUuid();
        reqrecommend.t_login = DeviceInfo.getLoginType();
        reqrecommend.equip_type = 0;
        reqrecommend.uid = ThemeUtils.getUid(activity);
        UICallbackListener uiCallbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object t) {
                RecomCount resultlist = (RecomCount) t;
                handleCount(resultlist);
            }
            public void handleCount(final RecomCount resultlist) {
                int count = resultlist.recom_count;
                recommendStart = count;
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(count);
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(0);
            }
        };
        coreAction.getRecommendCount(reqrecommend, uiCallbackListener);
    }
    /**
     * Shows the channel's cached list without a network call. When updateTimestamp is true, the
     * channel timestamp is taken from the cached items.
     */
    public void loadFromMemo(boolean updateTimestamp) {

        NewsList resultlist = coreAction.getMemo().get(NewsList.class, channel.id);
        // The list is empty-constructed only to detect a missing cache entry; either null case
        // takes the branch below.
        newsList = resultlist == null ? new NewsList().result : resultlist.result;
        if (resultlist == null || newsList == null) {
            // nothing cached: reset the timestamp and refresh from the network
            coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channel.id, 0L);

            handler.sendEmptyMessage(3);

            return;
        }

        // -1 marks the preload count as already consumed
        int count = coreAction.getSharedPreferencesSingleFileMgr().getInt("preload_news_number"+channel.id, 0);
        if(count == -1){
            count = 0;
        }else{
            coreAction.getSharedPreferencesSingleFileMgr().setInt("preload_news_number"+channel.id, -1);
        }
        // Mode 1 marks the adapter as filled from the cache, unlike mode 0 after a network
        // refresh.
        newsAdapter = new NewsAdapter(activity,
                newsList, handler,
                1, count, imageLoader
        );

        newsAdapter.setChannelMode(channel.id);
        mListView.setAdapter(newsAdapter);

        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
        mListView.setAdapter(wrapperAdapter);
        mListView.setLayoutManager(layoutManager);


        RecyclerViewUtils.setFooterView(mListView,loadMoreView);

        // Same rule as after a refresh: channel 0 lists longer than 2 items open at position 1.
        if (channel.id == 0 && newsList.size() > 2){
            mListView.scrollToPosition(1);
        }
        nCurNewsCount = newsList.size();

        // For channel 0 with two or more items, the second item's import time is the one left
        // stored, as in handleList.
        if (updateTimestamp){
            if(newsList.size()>0){
                coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channel.id, newsList.get(0).getImportTime());
                if(channel.id == 0 && newsList.size()>1)
                    coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channel.id, newsList.get(1).getImportTime());
            }
        }
    }

    /**
     * Messages are dropped while the page is hidden, so off-screen pages in a pager stay silent.
     */
    private void showToast(String text,int duration){
        if(isVisibleToUser)
            ToastUtils.showToastAtTop(activity, text, duration);
    }

    /**
     * If the stored iscommended id matches the item opened last, its comment count rises by one,
     * the row is redrawn and the id is cleared. The pending fields are cleared either way, so a
     * later resume cannot apply them again.
     */
    @Override
    public void onResume() {
        isNavigating = false;
        // bump the comment count of the opened news if a comment was posted for it
        if(hasPendingComment && pendingNewsId == coreAction.getSharedPreferencesSingleFileMgr().getInt("iscommended",-1)
                && pendingPosition != -1&& currentNews!=null){
            currentNews.comment_count += 1;
            newsAdapter.updateNews(currentNews, pendingPosition);
            hasPendingComment = false;
            pendingNewsId = -1;
            pendingPosition = -1;
            currentNews = null;
            coreAction.getSharedPreferencesSingleFileMgr().setInt("iscommended",-1);
        }else{
            hasPendingComment = false;
            pendingNewsId = -1;
            pendingPosition = -1;
            currentNews = null;
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
