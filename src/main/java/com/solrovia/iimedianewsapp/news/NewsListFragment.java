/*
 * Shows one news channel as a pull-to-refresh list. The list is filled first from the channel's
 * cached NewsList, and newer pages are then fetched from the server through coreAction. Most of
 * the flow runs through the handler. loadData posts message 2 (show the cache) or 13 (forced
 * refresh). Message 3 starts the spinner and posts 0, which runs refreshNewsList; its callback
 * rebuilds the adapter, and once the data layer has saved the result it advances the stored start
 * number and posts 4 to stop the spinner. Scrolling near the bottom calls loadMoreNews, which
 * pages older items from a separate stored start number, and taps arrive as messages 1 and 14 and
 * open a screen chosen by the item's skip_way.
 */
package com.solrovia.iimedianewsapp.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.fragment.LazyLoadFragment;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.location.LocationInfo;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.view.LinearLayoutManagerWrapper;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.MatchListAdapter;
import com.solrovia.iimedianewsapp.adapter.NewsListAdapter3;
import com.solrovia.iimedianewsapp.activity.AdWebActivity;
import com.solrovia.iimedianewsapp.activity.JiJianActivity;
import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.PhotoNewsContentActivity;
import com.solrovia.iimedianewsapp.activity.SearchLev2Activity;
import com.solrovia.iimedianewsapp.activity.SpecialActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.activity.WebDetailActivity;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Cache.MatchInfoData;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.MatchInfo;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the LazyLoadFragment hooks onVisible, onInvisible and loadData and on the inherited
 * isFragmentVisible flag. It implements OnRefreshListener so that a pull gesture on
 * swipeRefreshLayout reaches onRefresh.
 */
public class NewsListFragment extends LazyLoadFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private String logTag = "NewsFragment4Fresh";
    /**
     * Static, so every instance shares the one CoreAction taken from the application object when
     * the class is first loaded; the newsInfoData and matchInfoData field initializers below
     * depend on it.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance()
            .getCoreAction();
    private Activity activity;
    private MainActivity mainActivity;
    private JiJianActivity jiJianActivity;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private NewsListAdapter3 newsAdapter;
    private boolean hasNewsCache = false;
    private int listMode = -1;
    /**
     * Static and shared by all instances: onCreate sets it back to true for each new fragment, and
     * loadData clears it once the flash-status branch has run.
     */
    public static boolean isFirstLoad = true;
    private List<News> newsList = new ArrayList<News>();
    // 最后一页的列表信息
    private NewsInfoData newsInfoData = coreAction.getNewsInfoData();
    private MatchInfoData matchInfoData = coreAction.getMatchInfoData();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Computed in onMemoSaveSuccess as the saved resultUpNumber plus the stored start number, then
     * written back as the start for the next refresh.
     */
    private int nextStartNumber = 0;
    /**
     * Stored old start number plus 10, written back by loadMoreNews right after each load-more
     * request is issued.
     */
    private int nextOldStartNumber = 0;
    /**
     * Filled only by loadRecommendCount. Because it starts at 0, the first saved refresh on
     * channel 0 always meets nextStartNumber >= recommendCountLimit, resets the start to 0 and
     * fetches the count.
     */
    private int recommendCountLimit = 0;
    private int pendingLoadCount = 0;
    /**
     * Size of the last list shown, sent as nCurNewsCount on both refresh and load-more requests.
     */
    private int currentNewsCount = 0;
    /**
     * Starts at 1 and is set to 0 whenever the next result must be treated as the first page. It
     * decides whether a timestamp is sent in the request, whether the newest timestamp is saved,
     * and, on non-zero channels, whether the next start number is stored (only once it exceeds 1).
     */
    private int pageCount = 1;
    /**
     * Set when a news screen is launched and cleared in onResume or on skip_ways that open
     * nothing, so a second tap before returning is ignored.
     */
    private boolean isNavigating = false;
    /**
     * The three values must stay in this numeric order, because the refresh success callback
     * advances loadState with ++ rather than by assignment.
     */
    private int STATE_IDLE = 0;
    private int STATE_SAVING = 1;
    private int STATE_SAVED = 2;
    /**
     * Counts 200 ms waits in refreshNewsList while a previous save is still pending; it is reset
     * to 0 once a refresh proceeds or the fragment is hidden.
     */
    private int nTryHold4Request = 0;
    private int loadState = STATE_IDLE;
    // 性能统计
    private PerformanceData performanceData = new PerformanceData();
    private UserActionData userActionData = new UserActionData();
    private ChannelItemModel channelItem ;
    /**
     * Its child and item counts include the header and footer rows that wrappedAdapter adds, so
     * positions used in onScrolled and scrollToPosition are offset by any header.
     */
    private LinearLayoutManagerWrapper layoutManager;
    private LinearLayoutManager matchLayoutManager;
    private View loadMoreView;
    private View searchView;
    private MatchListAdapter matchAdapter;
    private View matchHeaderView;
    private RecyclerView matchRecyclerView;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * False from the moment a load-more starts until its callback (success or failure) sets it
     * back, so near-bottom scrolling triggers only one request at a time.
     */
    private boolean canLoadMore = true;
    private HeaderAndFooterRecyclerViewAdapter wrappedAdapter;
    /**
     * Consecutive refresh failures, passed to ErrorMessages.getMessage so the toast can depend on
     * the count; a successful refresh resets it to 0.
     */
    private int failureCount = 0;
    /**
     * Together with pendingNewsId and pendingPosition, records the item last opened by a list tap
     * so onResume can raise its comment count if a comment was posted meanwhile.
     */
    private News pendingNews;
    // 等待评论的窗口
    private boolean hasPendingComment = false;
    // 等待评论的新闻ID
    private int pendingNewsId = -1;
    // 等待评论的位置
    private int pendingPosition = -1;
    // 本Fragment对应的View是否已经被创建
    private boolean viewCreated;
    // 数据是否已经被加载过
    public boolean dataLoaded = false;
    // 列表是否已经准备好
    public boolean isListReady = false;

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that builds the fragment. Adapters and MainActivity post the message codes handled
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Catches every code not listed below; loadData posts 2 with obj true here, so the
                // cache is shown with its timestamp saved.
                default:
                    showCachedNews((boolean) (msg.obj));
                    dataLoaded = true;
                    if (progressBar != null
                            && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                // Posted by onMemoSaveSuccess after a refresh has been saved, so the spinner stops
                // only when the data is on disk.
                case 4:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 5:
                    break;
                // Skipped if a refresh is already running, which stops a second request from being
                // queued when both a pull gesture and a programmatic refresh occur.
                case 3:
                    if (!swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(true);
                        handler.sendEmptyMessage(0);
                    }
                    break;
                case 0:
                    refreshNewsList();
                    break;
                case 1:
                    openNews((News) msg.obj, msg.arg2);
                    break;
                // Posted by loadData 1000 ms after it finds this channel's bit set in the shared
                // refresh flag, with arg1 holding the channel id.
                case 13:
                    // 对于在后台的Fragment， 不用刷新
                    if (!isFragmentVisible) {
                        Log.d(logTag, "** ignore to refresh because fragment is invisible");
                        // This return also skips super.handleMessage and leaves the flag bit set,
                        // so the forced refresh happens on a later visible load instead.
                        return;
                    }
                    // 取消本Channel的刷新标志
                    long refreshFlag = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
                    // Clears only this channel's bit.
                    refreshFlag = refreshFlag & (~(1L << msg.arg1));
                    // For example, a flag of 10 (binary 1010) with arg1 3 is saved as 2 (binary
                    // 0010), which leaves channel 1 still marked for refresh.
                    coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshFlag(refreshFlag);
                    // 发起新闻列表刷新
                    handler.sendEmptyMessage(3);
                    dataLoaded = true;
                    if (progressBar != null
                            && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 14:
                    openNews((News) msg.obj);
                    break;
                // 转发给MainActivity
                case 6:
                    // Each code from 6 to 12 is forwarded to MainActivity's messageHandler as the
                    // same code plus 3, for example 6 becomes 9 and 12 becomes 15.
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
            }

            super.handleMessage(msg);
        }
    };

    // 电台控制栏的显示状态：-1 未确定，0 隐藏，1 显示
    private int drawerState = -1;

    // 列表中的图片加载器
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // 是否需要注册Handler到MainActivity
    private boolean needsHandlerRegister = true;
    // 列表中的图片显示选项
    private DisplayImageOptions displayOptions = ImageOptionsFactory.getDefaultOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values come from the Bundle built in newInstance; without arguments the fragment
        // falls back to an empty ChannelItemModel and list mode -1.
        Bundle arguments = getArguments();
        channelItem = arguments != null ? (ChannelItemModel) arguments.getSerializable("channel") : new ChannelItemModel();
        listMode = arguments != null ? arguments.getInt("LIST_MODE") : -1;
        // Resetting the shared static here means each newly created fragment runs the first-load
        // branches in loadData once.
        isFirstLoad = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Only one of mainActivity and jiJianActivity is set, based on the host's class name; the
        // radio control, handler registration and forwarded messages all need mainActivity.
        this.activity = activity;
        // MainActivity2 must be tested first, because its name also contains "MainActivity" and
        // would otherwise be cast to MainActivity.
        if (activity.getLocalClassName().indexOf("MainActivity2") != -1) {
            // 如果是Main2, 卡片模式，不需要处理

        } else if (activity.getLocalClassName().indexOf("MainActivity") != -1) {
            mainActivity = (MainActivity) activity;
        } else if (activity.getLocalClassName().indexOf("JiJianActivity") != -1) {
            jiJianActivity = (JiJianActivity) activity;
        }

        super.onAttach(activity);
    }

    @Override
    protected  void onVisible() {
        super.onVisible();
        if (mainActivity != null) {
            coreAction.getSharedPreferencesSingleFileMgr();
            if (SharedPreferencesMgr.getBoolean("visible_view", false)) {
                // Non-zero channels always show the bar. Channel 0 follows drawerState as last set
                // by onScrolled, where the unset value -1 counts as hidden.
                if (channelItem.id != 0) {
                    mainActivity.showRedioControl();
                } else {
                    // 如果是推荐栏目,
                    if (drawerState == 0 || drawerState == -1) {
                        mainActivity.hideRedioControl();
                    } else if (drawerState == 1) {
                        mainActivity.showRedioControl();
                    }
                }
            } else {
                mainActivity.hideRedioControl();
            }

            if (handler != null) {
                // Clearing this flag stops onCreateView from registering the same handler again
                // when the view is rebuilt.
                needsHandlerRegister = false;
                mainActivity.setSyncHandler(handler);
            }
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // 前台的加载框不见了
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 开始加载数据。Lazy Loading.
     * @return 本次加载中是否启动了耗时操作
     */
    @Override
    protected boolean loadData() {
        boolean successToLoad = false;

        // 检查是否允许运行，否则不作任何操作
        if (!viewCreated || !isFragmentVisible || dataLoaded || this == null ||activity == null) {
            return successToLoad;
        }
        // 标志着正在显示progressBar
        successToLoad = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // On the first open of the day, an unset start number (-1) becomes 0 with pageCount 0, so
        // the refresh asks for the first page without a timestamp.
        if (coreAction.getSharedPreferencesFilesMgr().getFirstOpenDayBoolean() && isFirstLoad) {
            if (coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(channelItem.id) == -1) {
                coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channelItem.id, 0);
                pageCount = 0;
            }
            // Load-more starts after the first 10 items, matching the page size of 10 used by
            // refreshNewsList.
            coreAction.getSharedPreferencesFilesMgr().saveNewsListOldStartNumber(channelItem.id, 10);
        }

        if (coreAction.getSharedPreferencesFilesMgr().getFlashStatus() && isFirstLoad) {
            coreAction.getSharedPreferencesFilesMgr().saveOptionNumber(channelItem.id, 0);
            isFirstLoad = false;
        }

        // 检查标志位，如果有标志位的值不为0，则表明刷新栏目，启动新闻列表刷新
        long refreshFlag = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
        // Each channel id selects one bit of the shared flag; for example, id 3 tests the bit with
        // value 8.
        if ((refreshFlag & (1L << channelItem.id)) > 0) {
            // 延时1000ms以后再执行刷新动作
            Message message = new Message();
            message.what = 13;
            message.arg1 = channelItem.id;
            handler.sendMessageDelayed(message, 1000);
        } else {
            //有缓存显示缓存
            Message message = new Message();
            message.what = 2;
            message.obj = true;
            // Delivered to the handler's default branch, which calls showCachedNews(true) and then
            // hides the progress bar.
            handler.sendMessageDelayed(message, 500);
        }

        return successToLoad;
    }

    /**
     * Reloads the user's channel list into the static channelList on every call and stores the
     * entry at position as the "channel" argument. An out-of-range position throws from get.
     */
    public static NewsListFragment newInstance(int position, int listMode) {
        channelList = (ArrayList<ChannelItemModel>) coreAction.getLiteOrmManage().getUserList();
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channelList.get(position));
        bundle.putInt("LIST_MODE", listMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int themeMode = ThemeUtils.getThemeMode();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_newsrecycle, null);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayoutNewsFragment);
        swipeRefreshLayout.setColorSchemeResources(R.color.f);
        swipeRefreshLayout.setBackgroundResource(R.color.transparent);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Theme mode 1 selects a different spinner background from every other mode.
        if (themeMode == 1) {
            swipeRefreshLayout.setProgressBackgroundColor(R.color.jijian_bar_bg_2);
        } else {
            swipeRefreshLayout.setProgressBackgroundColor(R.color.a);
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.mListViewR);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Inflated without a parent; RecyclerViewUtils.addHeaderView attaches it later, and a tap
        // opens SearchLev2Activity.
        searchView = activity.getLayoutInflater().inflate(R.layout.top_search, null);
        searchView.findViewById(R.id.layout_search).setBackgroundResource(ThemeUtils.getSearchBarBackground(themeMode));
        layoutManager = new LinearLayoutManagerWrapper(activity);
        recyclerView.setLayoutManager(layoutManager);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchLev2Activity.class);
                startActivity(intent);
            }
        });

        loadMoreView = activity.getLayoutInflater().inflate(R.layout.below_load, null);
        // Inflated against recyclerView without attaching, so its layout params are set; the inner
        // list scrolls horizontally and gets its adapter from setupMatchList.
        matchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.top_match, recyclerView, false);
        matchRecyclerView = (RecyclerView) matchHeaderView.findViewById(R.id.match_list);
        matchLayoutManager = new LinearLayoutManagerWrapper(activity);
        matchLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        matchRecyclerView.setLayoutManager(matchLayoutManager);
        matchRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(activity)
                .a(R.drawable.divider).b(50).b());
        // 监听滚动事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newsAdapter != null) {
                    // Any change of scroll state turns image loading back on in the adapter; the
                    // switch below then pauses the shared ImageLoader during dragging and fling
                    // and resumes it when scrolling stops.
                    newsAdapter.setLoadImages(true);
                }
                // 更新滚动状态到图片加载器
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE :
                        // 如果停在当前列表上，则开始加载图片
                        imageLoader.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING :
                        // 手动在当前列表滑动，则停止加载图片
                        imageLoader.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING :
                        // 快速滑动，则停止加载图片
                        imageLoader.pause();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                coreAction.getSharedPreferencesSingleFileMgr();
                if (SharedPreferencesMgr.getBoolean("visible_view", false)) {
                    // The bar is shown once the first visible row is past the adapter's current
                    // position plus one, and hidden again above that. drawerState changes only on
                    // these transitions, so the activity is called once per crossing.
                    if (newsAdapter != null && newsAdapter.getCurrentPosition() != 0) {
                        if (firstVisibleItem > (newsAdapter.getCurrentPosition() + 1)) {
                            if (mainActivity != null && (drawerState == 0 || drawerState == -1)) {
                                mainActivity.showRedioControl();
                                drawerState = 1;
                            }
                        } else {
                            if (mainActivity != null && drawerState == 1) {
                                mainActivity.hideRedioControl();
                                drawerState = 0;
                            }
                        }
                    }
                } else {
                    if (mainActivity != null) {
                        mainActivity.hideRedioControl();
                    }
                }

                // 接近底部时加载更多，本次加载结束前不再触发
                if (canLoadMore && (visibleItemCount + firstVisibleItem >= (totalItemCount - 3))) {
                    canLoadMore = false;
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadMoreNews();
                }

                if (layoutManager != null) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (newsList != null) {
                        // The visible range saved here is sent back to the server as
                        // showed_newslist in the next refresh or load-more request.
                        newsInfoData.setLastNewsList(newsList, firstCompletelyVisibleItemPosition, lastVisibleItem);
                    }
                }
            }
        });

        // Registers the handler here only if onVisible has not already done so for this fragment.
        if (isFragmentVisible && needsHandlerRegister && mainActivity != null && handler != null) {
            needsHandlerRegister = false;
            mainActivity.setSyncHandler(handler);
        }

        // 标注本View已经被创建
        viewCreated = true;

        // 加载数据
        loadData();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called for message 1 with the adapter position in arg2. It records the tap as the pending
     * comment target, bumps the local browse count and redraws that row before opening the item.
     */
    private void openNews(News news, int position) {
        // 将这条记录加入等待评论队列
        pendingPosition = position;
        pendingNews = news;
        hasPendingComment = true;
        pendingNewsId = news.news_id;

        //点击以后浏览量+1
        news.browse_count++;
        newsAdapter.updateNews(news, position);

        openNews(news);
    }

    /**
     * Chooses the screen from news_id and skip_way. Every branch that opens nothing resets
     * isNavigating, so those items stay tappable; otherwise the flag is cleared in onResume.
     */
    private void openNews(News news) {
        // 防止重复打开
        if (isNavigating) {
            return;
        }
        isNavigating = true;

        // An id above this threshold opens the video screen whatever skip_way says.
        if (news.news_id > 1500000000 || news.skip_way == 1) {
            VideoActivity.launchWithLikes(getContext(),
                    news.news_id,
                    news.target_url,
                    news.url,
                    news.title,
                    news.body,
                    news.video_pic_url,
                    news.browse_count,
                    news.like_count,
                    news.dislike_count,
                    news.channel_id,
                    news.labels,
                    channelItem.id,
                    news.sn,
                    news.getImportTime(),
                    news.media_name);
        } else if (news.skip_way == 2) {
            PhotoNewsContentActivity.start(
                    getContext(),
                    news.news_id,
                    news.title,
                    news.summary,
                    news.image,
                    news.like_count,
                    news.dislike_count,
                    news.channel_id,
                    news.labels,
                    channelItem.id,
                    news.sn,
                    news.domain,
                    news.share_url);
        } else if (news.skip_way == 3) {
            SpecialActivity.start(getContext(), news);
        } else if (news.skip_way == 4) {
            // 不处理
            isNavigating = false;
        } else if (news.skip_way == 7) {
            // 广告网页
            AdWebActivity.launch(getContext(), news.url, news.title, news.summary, news.image, news.news_id);
        } else if (news.skip_way == 8 && news.adRef != null) {
            // 带广告引用的条目不在此处打开
            isNavigating = false;
        } else if (news.skip_way == 9) {
            WebDetailActivity.start(activity, news.url);
        } else if (news.skip_way == 10) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(news.url));
            activity.startActivity(intent);
        } else if (news.skip_way == 11) {
            // 不处理
            isNavigating = false;
        } else {
            // Every skip_way not matched above ends up here, including 8 when adRef is null.
            if (news.skip_way == 5) {
                // Starts two activities as one back stack, with the topic page below the article,
                // so pressing back from the article lands on the topic.
                Intent[] intents = {SpecialActivity.buildIntentById(getContext(), news.topic_id),
                        NewsContectActivity.buildIntentWithTopic(getContext(), news.news_id,
                                news.title, news.summary,
                                news.image, news.like_count,
                                news.dislike_count, news.channel_id, news.labels, channelItem.id,
                                news.skip_way, news.topic_id, news.sn, news.comment_count,
                                news.ugc_id, news.domain, news.share_url)};
                activity.startActivities(intents);
            } else {
                NewsContectActivity.startNewsActivityWithTopic(getContext(), news.news_id,
                        news.title, news.summary,
                        news.image, news.like_count,
                        news.dislike_count, news.channel_id, news.labels, channelItem.id,
                        news.skip_way, news.topic_id, news.sn, news.comment_count, news.ugc_id,
                        news.domain, news.share_url);
            }
        }
    }

    /**
     * Requests the newest page (updown 0) for this channel and, through the callback, replaces the
     * whole adapter with the result. Start numbers and timestamps are kept per channel in shared
     * preferences.
     */
    public void refreshNewsList() {
        // At most 40 tries of 200 ms each, about 8 s, are spent waiting for onMemoSaveSuccess to
        // move loadState off STATE_SAVING; each try comes back through the handler (message 0).
        if (loadState == STATE_SAVING && nTryHold4Request < 40) {
            //由于列表刷新很快，可能存盘操作没有完成又触发下一次刷新，这里等待一下存盘操作完成
            if (isFragmentVisible) {
                Log.d(logTag, "waiting to save memo last time successfully, and then can go ahead...");
                nTryHold4Request++;
                handler.sendEmptyMessageDelayed(0, 200);
            } else {
                // 该Fragment已经不可见了，停止刷新
                nTryHold4Request = 0;
            }
            return;
        }
        nTryHold4Request = 0;
        // When getMarginTimeTOTWOHours is true for the stored timestamp on a non-zero channel,
        // paging restarts from the first page.
        if (SettleTimeTools.getMarginTimeTOTWOHours(coreAction.getSharedPreferencesFilesMgr().getTimestamp(channelItem.id)) && channelItem.id != 0) {
            coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channelItem.id, 0);
            coreAction.getSharedPreferencesFilesMgr().saveNewsListOldStartNumber(channelItem.id, 10);
            pageCount = 0;
        }

        final ReqNewsList reqnewslist = new ReqNewsList();
        reqnewslist.uid = ThemeUtils.getUid(activity);
        reqnewslist.type_id = channelItem.id;
        reqnewslist.start = coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(channelItem.id);
        // The page size is 10, which matches the initial old start number of 10 and the +10 step
        // in loadMoreNews.
        reqnewslist.num = 10;
        reqnewslist.updown = 0;
        reqnewslist.nCurNewsCount = currentNewsCount;

        try {
            reqnewslist.version = AppVersionUtils.getVersionName(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isWifi(this.activity)) {
            reqnewslist.t_net = 1;
        } else {
            reqnewslist.t_net = 0;
        }

        // A fresh first page (start 0 and pageCount 0) is sent without a timestamp; every other
        // refresh sends the stored one.
        if (reqnewslist.start != 0 || pageCount != 0) {
            reqnewslist.timestamp = coreAction.getSharedPreferencesFilesMgr().getTimestamp(channelItem.id);
        }

        //如果是推荐栏目,是否清理推荐
        if (channelItem.id == 0) {
            reqnewslist.isclearcache = coreAction.getSharedPreferencesFilesMgr().getClearRecom();
            // The new-user marker is sent once: the preference is set to 0 before the request is
            // built.
            if (1 == coreAction.getSharedPreferencesFilesMgr().getIsNewUser()) {
                coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(0);
                reqnewslist.is_new_user = 1;
            }
        }

        reqnewslist.uuid = DeviceInfo.getUuid();
        reqnewslist.t_login = DeviceInfo.getLoginType();
        reqnewslist.equip_type = 0;
        reqnewslist.uid = ThemeUtils.getUid(activity);
        // If the list is loaded but has no entry with this id, name stays at the request's
        // default.
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getId() == reqnewslist.type_id) {
                    reqnewslist.name = channelList.get(i).getName();
                    break;
                }
            }
        } else {
            reqnewslist.name = "";
        }
        reqnewslist.has_ad = AppUiUtils.isAdEnabled() ? 1 : 0;
        reqnewslist.showed_newslist = newsInfoData.getLastNewsList();

        // 位置信息
        LocationInfo locationInfo = ThemeUtils.getLocationInfo(activity);
        // Each location field is copied only when present, so a null city or a zero coordinate is
        // left out of the request.
        if (locationInfo.cityCode != null) {
            reqnewslist.pos_code = locationInfo.cityCode;
        }
        if (locationInfo.city != null) {
            reqnewslist.pos_name = locationInfo.city;
        }
        if (locationInfo.lat != 0) {
            reqnewslist.lat = locationInfo.lat;
        }
        if (locationInfo.lng != 0) {
            reqnewslist.lng = locationInfo.lng;
        }
        if (locationInfo.address != null) {
            reqnewslist.address = locationInfo.address;
        }

        MemoUICallbackListener memoUICallbackListener = new MemoUICallbackListener() {
            @Override
            public void onSuccess(Object data) {
                final NewsList newsData = (NewsList) data;
                handleNewsList(newsData);
            }

            public void handleNewsList(NewsList newsData) {
                // 连续请求次数归零
                failureCount = 0;
                // The 4 here matches performanceData.startToWatch(4) after the request is sent, so
                // refresh timing is measured from request to response.
                performanceData.endToWatch(activity, 4, true);
                // The success callback arrives after loadState was set to STATE_IDLE, so this step
                // moves it to STATE_SAVING. The wait at the top of refreshNewsList watches that state until
                // onMemoSaveSuccess sets STATE_SAVED.
                loadState++;
                // The fresh result replaces the list rather than merging with it.
                newsList = newsData.result;

                // Mode 0 with resultUpNumber tells the adapter how many rows are new. The plain
                // adapter set just before the wrapped one is replaced at once by the header/footer
                // wrapper.
                newsAdapter = new NewsListAdapter3(activity, newsList, handler, 0, newsData.resultUpNumber, imageLoader);
                newsAdapter.setChannelId(channelItem.id);
                recyclerView.setAdapter(newsAdapter);
                wrappedAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
                recyclerView.setAdapter(wrappedAdapter);
                if (channelItem.id == 0) {
                    RecyclerViewUtils.addHeaderView(recyclerView, searchView);
                } else if (channelItem.id == 21 && matchInfoData != null
                        && matchInfoData.hasDatas()) {
                    if (setupMatchList(matchInfoData.getMatchInfoList())) {
                        RecyclerViewUtils.addHeaderView(recyclerView, matchHeaderView);
                    }
                }
                RecyclerViewUtils.addFooterView(recyclerView, loadMoreView);

                if (newsList != null) {
                    if (newsList.size() != 0) {
                        long timestamp = coreAction.getSharedPreferencesFilesMgr().getTimestamp(channelItem.id);
                        // 还没有保存过时间戳，按第一页处理
                        if (timestamp < 1 && pageCount != 0) {
                            pageCount = 0;
                        }

                        if (pageCount == 0) {
                            // 存下最新的时间戳，以便下次刷新用
                            coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channelItem.id, newsList.get(0).getImportTime());
                            // On channel 0 the second item's import time overwrites the first, so
                            // a 5-item result stores the time of item 1.
                            if (newsList.size() > 1 && channelItem.id == 0) {
                                coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channelItem.id, newsList.get(1).getImportTime());
                            }
                        }

                        // A single-item result gets no toast. Larger results report
                        // resultUpNumber, for example "已为您更新了8条资讯" for 8, or "已是最新资讯" when it is
                        // 0.
                        switch (newsList.size()) {
                            case 1 :
                                break;
                            default :
                                if (newsData.resultUpNumber != 0) {
                                    showToast("已为您更新了" + newsData.resultUpNumber + "条资讯", Toast.LENGTH_SHORT);
                                } else {
                                    showToast("已是最新资讯", Toast.LENGTH_SHORT);
                                }
                                break;
                        }
                    }

                    // 存下当前显示条数，用于下拉加载更多
                    currentNewsCount = newsList.size();
                }

                // Scrolls to position 1 so the header row sits just above the screen.
                if (shouldScrollToFirst()) {
                    recyclerView.scrollToPosition(1);
                }

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // loadState returns to IDLE on failure, so the next refresh does not wait for a
                // save that will never come.
                failureCount++;
                performanceData.endToWatch(activity, 4, false);
                loadState = STATE_IDLE;
                showToast(ErrorMessages.getMessage(code, errMsg, failureCount), Toast.LENGTH_SHORT);

                if (shouldScrollToFirst()) {
                    recyclerView.scrollToPosition(1);
                }

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onMemoSaveSuccess() {
                // 标记已经成功存盘
                loadState = STATE_SAVED;

                // Reads back the result just saved. If nothing is cached, the step defaults to 10
                // rows.
                NewsList cachedItem = coreAction.getMemo().get(NewsList.class, reqnewslist.type_id);
                int getResultUpNumber = 10;
                if (cachedItem != null) {
                    getResultUpNumber = cachedItem.resultUpNumber;
                }

                // For example, a stored start of 20 and a saved resultUpNumber of 8 give a next
                // start of 28.
                nextStartNumber = getResultUpNumber + coreAction.getSharedPreferencesFilesMgr()
                        .getNewsListStartNumber(channelItem.id);

                if (channelItem.id != 0) {
                    // Because pageCount starts at 1 and is incremented below, a non-zero channel
                    // stores the new start only from its second saved refresh on; after a reset to
                    // 0, the third.
                    if (pageCount > 1) { // 非推荐栏目，第一页之后才存下下一页的起始位置
                        coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channelItem.id, nextStartNumber);
                    }
                } else {
                    // Channel 0 wraps back to 0 when the next start reaches the recommendation
                    // total; for example, a limit of 50 and a next start of 52 reset to 0 and
                    // refetch the total.
                    if (nextStartNumber >= recommendCountLimit) {  // 推荐栏目到达推荐总数，重置起始位置并重新获取推荐总数
                        nextStartNumber = 0;
                        coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channelItem.id, nextStartNumber);
                        loadRecommendCount();
                    } else {
                        coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(channelItem.id, nextStartNumber);

                    }
                }

                pageCount += 1;
                // 通知主线程
                handler.sendEmptyMessage(4);
            }
        };

        // The request is asynchronous. loadState is set to IDLE only after it is issued, and the
        // success callback's ++ then moves it to SAVING.
        coreAction.getNewsList(reqnewslist, memoUICallbackListener);
        loadState = STATE_IDLE;
        // 启动性能监控
        performanceData.startToWatch(4);
        // Refresh and load-more log different action codes, 7 here and 8 in loadMoreNews.
        UserActionData.setUserAction(activity, 7);
        if (shouldScrollToFirst()) {
            recyclerView.scrollToPosition(1);
        }
    }


    /**
     * Requests older news (updown 1) starting at the stored old start number. Unlike a refresh it
     * keeps the current adapter and only redraws it when the result arrives.
     */
    public void loadMoreNews() {
        ReqNewsList reqnewslist = new ReqNewsList();
        reqnewslist.uid = ThemeUtils.getUid(activity);
        reqnewslist.type_id = channelItem.id;
        reqnewslist.start = coreAction.getSharedPreferencesFilesMgr().getNewsListOldStartNumber(channelItem.id);
        reqnewslist.num = 10;
        reqnewslist.updown = 1;
        reqnewslist.nCurNewsCount = currentNewsCount;

        try {
            reqnewslist.version = AppVersionUtils.getVersionName(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isWifi(this.activity)) {
            reqnewslist.t_net = 1;
        } else {
            reqnewslist.t_net = 0;
        }
        // A first load-more from position 0 is sent without a timestamp.
        if (reqnewslist.start != 0) {
            reqnewslist.timestamp = coreAction.getSharedPreferencesFilesMgr().getTimestamp(channelItem.id);
        }

        reqnewslist.uuid = DeviceInfo.getUuid();
        reqnewslist.t_login = DeviceInfo.getLoginType();
        reqnewslist.equip_type = 0;
        reqnewslist.uid = ThemeUtils.getUid(activity);
        reqnewslist.has_ad = AppUiUtils.isAdEnabled() ? 1 : 0;
        reqnewslist.showed_newslist = newsInfoData.getLastNewsList();
        // 位置信息
        LocationInfo locationInfo = ThemeUtils.getLocationInfo(activity);
        if (locationInfo.cityCode != null) {
            reqnewslist.pos_code = locationInfo.cityCode;
        }
        if (locationInfo.city != null) {
            reqnewslist.pos_name = locationInfo.city;
        }
        if (locationInfo.lat != 0) {
            reqnewslist.lat = locationInfo.lat;
        }
        if (locationInfo.lng != 0) {
            reqnewslist.lng = locationInfo.lng;
        }
        if (locationInfo.address != null) {
            reqnewslist.address = locationInfo.address;
        }


        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getId() == reqnewslist.type_id) {
                    reqnewslist.name = channelList.get(i).getName();
                    break;
                }
            }
        } else {
            reqnewslist.name = "";
        }

        MemoUICallbackListener memoUICallbackListener = new MemoUICallbackListener() {
            @Override
            public void onSuccess(Object data) {
                final NewsList newsData = (NewsList) data;
                handleNewsList(newsData);
            }


            public void handleNewsList(NewsList newsData) {
                // The data layer appends the older news to the cached list that the adapter shows.
                if (newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
                // Success and failure both hide the footer and set canLoadMore back to true, so
                // the next near-bottom scroll can retry.
                loadMoreView.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onFailure(int code, String errMsg) {
                loadMoreView.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onMemoSaveSuccess() {
            }

        };
        coreAction.getNewsList(reqnewslist, memoUICallbackListener);

        // The old start number moves on by 10 as soon as the request is issued, before its result
        // arrives; for example, 10 becomes 20.
        nextOldStartNumber = coreAction.getSharedPreferencesFilesMgr().getNewsListOldStartNumber(channelItem.id) + 10;
        coreAction.getSharedPreferencesFilesMgr().saveNewsListOldStartNumber(channelItem.id, nextOldStartNumber);

        UserActionData.setUserAction(activity, 8);
    }

    /**
     * Fetches the total number of recommendations for channel 0, which sets the wrap point for its
     * start number in onMemoSaveSuccess.
     */
    private void loadRecommendCount() {

        ReqRecommend reqrecommend = new ReqRecommend();
        reqrecommend.uid = ThemeUtils.getUid(activity);
        // The current limit is sent as start, so the first request sends 0.
        reqrecommend.start = recommendCountLimit;
        reqrecommend.isfirst = 0;
        reqrecommend.timestamp = SettleTimeTools.getTimeStamp();
        reqrecommend.uuid = DeviceInfo.getUuid();
        reqrecommend.t_login = DeviceInfo.getLoginType();
        reqrecommend.equip_type = 0;
        reqrecommend.uid = ThemeUtils.getUid(activity);

        UICallbackListener uiCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object data) {
                final RecomCount recomCount = (RecomCount) data;
                handleRecomCount(recomCount);
            }

            public void handleRecomCount(RecomCount recomCount) {
                // 保存推荐总数
                int recom_count = recomCount.recom_count;
                // Stored both in this field, which limits paging in this fragment, and in
                // preferences.
                recommendCountLimit = recom_count;
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(recom_count);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // A failure saves 0 to preferences but leaves the field unchanged, so the next
                // saved refresh on channel 0 compares against the previous limit.
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(0);
            }
        };

        coreAction.getRecommendCount(reqrecommend, uiCallback);
    }

    /**
     * Shows the cached list for this channel, or, when there is no cache, clears the stored
     * timestamp and posts message 3 to start a full refresh with the spinner. updateTimestamp
     * makes the newest cached item's time the base for the next refresh.
     */
    public void showCachedNews(boolean updateTimestamp) {

        NewsList memoderesult = coreAction.getMemo().get(NewsList.class, channelItem.id);

        newsList = (memoderesult == null) ? (new NewsList()).result : memoderesult.result;

        // With the timestamp zeroed, the refresh that follows treats its result as the first page
        // (the timestamp < 1 check in the callback).
        if (memoderesult == null || newsList == null) {
            coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channelItem.id, 0L);
            handler.sendEmptyMessage(3);
        } else {
            coreAction.getSharedPreferencesSingleFileMgr();
            // The stored preload count is used once and then replaced by -1, so the next call
            // reads -1 and uses 0. For example, a stored 6 gives the adapter 6 now and 0 later.
            int preloadNewsNumber = SharedPreferencesMgr.getInt("preload_news_number" + channelItem.id, 0);
            if (preloadNewsNumber == -1) {
                preloadNewsNumber = 0;
            } else {
                SharedPreferencesMgr.setInt("preload_news_number" + channelItem.id, -1);
            }
            // Mode 1 builds the adapter for cached content, unlike mode 0 in the refresh callback;
            // headers and the footer are attached the same way.
            newsAdapter = new NewsListAdapter3(activity, newsList, handler, 1, preloadNewsNumber, imageLoader);
            newsAdapter.setChannelId(channelItem.id);
            recyclerView.setAdapter(newsAdapter);
            wrappedAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
            recyclerView.setAdapter(wrappedAdapter);

            if (channelItem.id == 0) {
                RecyclerViewUtils.addHeaderView(recyclerView, searchView);
            } else if (channelItem.id == 21 && matchInfoData != null
                    && matchInfoData.hasDatas()) {
                if (setupMatchList(matchInfoData.getMatchInfoList())) {
                    RecyclerViewUtils.addHeaderView(recyclerView, matchHeaderView);
                }
            }
            RecyclerViewUtils.addFooterView(recyclerView, loadMoreView);

            if (shouldScrollToFirst()) {
                recyclerView.scrollToPosition(1);
            }

            // 存下当前显示条数，用于下拉加载更多
            currentNewsCount = newsList.size();

            // As in the refresh callback, channel 0 ends up storing the second item's time when
            // there are at least two.
            if (updateTimestamp && newsList.size() > 0) {
                coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channelItem.id, newsList.get(0).getImportTime());
                if (channelItem.id == 0 && newsList.size() > 1) {
                    coreAction.getSharedPreferencesFilesMgr().saveTimestamp(channelItem.id, newsList.get(1).getImportTime());
                }
            }
        }
    }

    /**
     * Toasts are dropped while the fragment is hidden, so channels loading in the background stay
     * silent.
     */
    private void showToast(String text, int timetype) {
        if (isFragmentVisible) {
            ToastUtils.showToastAtTop(activity, text, timetype);
        }
    }

    /**
     * Runs when the user comes back from an opened item. It re-enables taps and settles the
     * pending comment.
     */
    @Override
    public void onResume() {
        isNavigating = false;
        if (hasPendingComment) {
            coreAction.getSharedPreferencesSingleFileMgr();
            // A comment was posted on the opened item if the "iscommended" preference holds its
            // id. Only then is the row's comment count raised by one and the preference reset to
            // -1.
            if (pendingNewsId == SharedPreferencesMgr.getInt("iscommended", -1)
                    && pendingPosition != -1 && pendingNews != null) {
                pendingNews.comment_count += 1;
                newsAdapter.updateNews(pendingNews, pendingPosition);

                // 清除评论标志
                hasPendingComment = false;
                pendingNewsId = -1;
                pendingPosition = -1;
                pendingNews = null;
                coreAction.getSharedPreferencesSingleFileMgr();
                SharedPreferencesMgr.setInt("iscommended", -1);
            } else {
                hasPendingComment = false;
                pendingNewsId = -1;
                pendingPosition = -1;
                pendingNews = null;
            }
        } else {
            hasPendingComment = false;
            pendingNewsId = -1;
            pendingPosition = -1;
            pendingNews = null;
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A pull waits 500 ms and then posts message 0 directly. The spinner is already running
        // from the gesture, so message 3 is not needed.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    public ChannelItemModel getChannelItem() {
        return channelItem;
    }

    /**
     * Static, so all instances share the list loaded by newInstance; the refresh and load-more
     * requests use it to look up the channel name.
     */
    private static ArrayList<ChannelItemModel> channelList;

    /**
     * Does nothing until newInstance has loaded the list. After that, the shared list's contents
     * are replaced in place.
     */
    public void setChannelList(ArrayList<ChannelItemModel> list) {
        if (channelList != null) {
            channelList.clear();
            channelList.addAll(list);
        }
    }

    /**
     *  是否需要跳转到第二项
     */
    public boolean shouldScrollToFirst() {
        // True only when the channel shows a header (search on channel 0, matches on channel 21
        // with data) and holds more than 2 items. For example, 3 items on channel 0 give true, so
        // position 1, the first news row, is scrolled to the top.
        return channelItem != null &&
                newsList != null &&
                newsList.size() > 2 &&
                recyclerView != null &&
                (channelItem.id == 0 ||
                        (channelItem.id == 21 &&
                                matchInfoData != null &&
                                matchInfoData.hasDatas()));
    }

    /**
     * Returns true only when there are matches to show and the match list view exists, which tells
     * the caller to add the match header.
     */
    private boolean setupMatchList(List<MatchInfo> matchList) {
        boolean activated = false;
        if (matchList != null && matchList.size() > 0 && matchRecyclerView != null) {
            // The adapter is created once; later calls reattach the same adapter and do not pass
            // it the new matchList.
            if (matchAdapter == null) {
                matchAdapter =  new MatchListAdapter(activity, matchList, handler);
                matchRecyclerView.setAdapter(matchAdapter);
            } else {
                matchRecyclerView.setAdapter(matchAdapter);
            }
            activated = true;
        }
        return activated;
    }

    /**
     * Removes the first item with the given id from the list the adapter holds, and redraws only
     * while the fragment is visible.
     */
    public void removeNewsById(final int newsId) {
        if (newsList != null) {
            if (newsList.size() > 0) {
                for (News savedNews : newsList) {
                    if (savedNews.news_id == newsId) {
                        // The break right after remove ends the for-each loop, so the iterator is
                        // not advanced over the changed list, which would throw
                        // ConcurrentModificationException.
                        newsList.remove(savedNews);
                        if (isFragmentVisible && newsAdapter != null) {
                            newsAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }
}
