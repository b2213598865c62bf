/*
 * Shows one user-created channel, chosen by the UGC_ID string extra, with its header details and a
 * paged news list. Viewers can collect or uncollect the channel; the owner can instead delete it
 * or batch-delete its news. onCreate wires the views, registers a receiver for refresh and theme
 * broadcasts, and calls loadDetail, which fills the header and builds the adapter. Scrolling near
 * the end schedules MSG_LOAD_MORE on the handler, which runs loadMoreNews; page, lastNewsCount and
 * hasMore are shared by both fetch paths and the scroll listener to gate paging. The same handler,
 * also passed to the adapter, routes MSG_OPEN_NEWS to openNews, and finish reports result 1 or 2
 * to a caller that asked for a result.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.NewsListAdapter2;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.UgcDetailInfo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UgcChannelDetailActivity extends BaseActivity2 {
    private Activity activity;
    private ImageView backIcon;
    private ImageView addIcon;
    private ImageView newsDelIcon;
    private TextView delText;
    private TextView nameText;
    private TextView summaryText;
    private TextView descText;
    private ImageView descMoreIcon;
    private ImageView descMoreCloseIcon;
    private TextView delCancelText;
    private ImageView coverImage;
    private TextView collectText;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View loadingView;
    /**
     * Handler message codes: MSG_LOAD_MORE is posted by the scroll timer, MSG_FINISH after a
     * successful owner delete, and MSG_OPEN_NEWS is handled with a News object in msg.obj.
     */
    public final int MSG_LOAD_MORE = 0;
    public final int MSG_OPEN_NEWS = 1;
    public final int MSG_FINISH = 2;
    /**
     * Fixed value passed as the source argument to every news screen opened from openNews.
     */
    private int sourceCode = 10008;
    /**
     * Counts successful non-empty loads, starting at 1; only the value 1 matters, because the
     * under-ten rule that stops paging applies only while page is 1.
     */
    private int page;
    /**
     * Number of items held after the last successful load, sent with every fetch; reset to 0
     * together with page and hasMore when a refresh broadcast arrives.
     */
    private int lastNewsCount;
    private List<News> newsList;
    /**
     * Also acts as a lock: the scroll listener clears it before scheduling a load, so no second
     * load is queued until a callback sets it again.
     */
    private boolean hasMore;  // 是否可以加载更多数据
    private NewsListAdapter2 newsAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Handler handler;
    /**
     * Mirrors the server's is_collect flag or the last successful toggle, and picks which action
     * code the collect text sends.
     */
    private boolean collected;
    private boolean isOwner;
    /**
     * True only after a successful uncollect; it makes finish set result 2.
     */
    private boolean uncollected;
    /**
     * Set after a batch deletion or an owner delete; it makes finish set result 1, which overrides
     * 2 because it is set later.
     */
    private boolean resultChanged;
    /**
     * Counts shown in the summary line; they are adjusted locally after each successful action
     * rather than fetched again.
     */
    private int collectCount;
    private int newsCount;
    /**
     * Scroll metrics rewritten on every onScrolled call and read only there.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private BroadcastReceiver receiver;
    /**
     * Static, so it is resolved once when the class loads; SampleApplicationLike.getInstance()
     * must already return the application object by then.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    /**
     * Wrapper around newsAdapter that carries the loadingView footer; the RecyclerView ends up
     * showing this wrapper, not newsAdapter itself.
     */
    private HeaderAndFooterRecyclerViewAdapter wrapAdapter;

    /**
     * The id is stored as a string, and every request parses it with Integer.valueOf, so it must
     * be a decimal integer string or those calls throw NumberFormatException.
     */
    public static Intent createIntent(Context context, String ugcId) {
        Intent i = new Intent(context, UgcChannelDetailActivity.class);
        i.putExtra("UGC_ID", ugcId);
        return i;
    }

    public static void start(Context context, String ugcId) {
        context.startActivity(createIntent(context, ugcId));
    }

    /**
     * Use this when the caller needs to learn of changes: finish sets result 1 after deletions and
     * result 2 after an uncollect.
     */
    public static void startForResult(Activity from, String ugcId, int requestCode) {
        from.startActivityForResult(createIntent(from, ugcId), requestCode);
    }

    /**
     * State is set here rather than in onCreate, so the handler exists before any listener can
     * post to it; page starts at 1 and hasMore at true so the first scroll may request more.
     */
    public UgcChannelDetailActivity() {
        activity = this;
        collectCount = 0;
        newsCount = 0;
        page = 1;
        newsList = new ArrayList<>();
        lastNewsCount = 0;
        hasMore = true;
        collected = false;
        isOwner = false;
        uncollected = false;
        resultChanged = false;
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageOptionsFactory.createDisplayOptions();
        // Created during construction on the main thread, so it is bound to the main looper;
        // messages posted from the Timer thread therefore run loadMoreNews on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_MORE:
                        loadMoreNews();//加载更多新闻
                        break;
                    case MSG_OPEN_NEWS:
                        openNews(msg);
                        break;
                    // Marks the result as changed before finishing, so the caller gets result 1
                    // after the owner deletes the channel.
                    case MSG_FINISH:
                        resultChanged = true;
                        finish();
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_channel_detail);
        collectText = (TextView) findViewById(R.id.tvUGCcollect);
        descText = (TextView) findViewById(R.id.ugc_desc);
        descMoreIcon = (ImageView) findViewById(R.id.desc_more);
        descMoreCloseIcon = (ImageView) findViewById(R.id.desc_more_close);
        addIcon = (ImageView) findViewById(R.id.ugc_add);
        newsDelIcon = (ImageView) findViewById(R.id.ugc_news_del);
        nameText = (TextView) findViewById(R.id.ugc_name);
        delCancelText = (TextView) findViewById(R.id.tvUGCdelCancel);
        delText = (TextView) findViewById(R.id.tvUGCdel);
        summaryText = (TextView) findViewById(R.id.ugc_sum);
        coverImage = (ImageView) findViewById(R.id.ugc_image);
        backIcon = (ImageView) findViewById(R.id.ugc_back);
        recyclerView = (RecyclerView) findViewById(R.id.rlvUGCdetail);
        layoutManager = new LinearLayoutManager(this);
        // Inflated without a parent; it is attached as the list footer each time an adapter is
        // built, and shown while a page loads.
        loadingView = getLayoutInflater().inflate(R.layout.below_load, null);

        // 刷新频道详情或切换夜间模式的广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                // A refresh resets the paging state before loadDetail, so the fetch starts from a
                // count of 0 and the under-ten rule applies again as on the first page.
                if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.INTENTFILTER_UPDATE_UGC_CHANNEL_DETAIL")) {
                    hasMore = true;
                    lastNewsCount = 0;
                    page = 1;
                    loadDetail();
                    // 显示或隐藏阴影
                } else if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT")) {
                    // Theme mode 1 selects theme_2 and adds a shade view; any other mode selects
                    // theme_1 and removes it. The adapter is then notified so its rows redraw.
                    if(ThemeUtils.getThemeMode()==1){
                        setTheme(R.style.theme_2);
                        addShadeView();
                    }else{
                        setTheme(R.style.theme_1);
                        removeShadeView();
                    }
                    ColorUiUtils.changeTheme(activity);
                    if (newsAdapter != null) {
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.INTENTFILTER_UPDATE_UGC_CHANNEL_DETAIL");
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        registerReceiver(receiver, filter);

        /**
         * 返回
         */
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 扩展简介（扩展）
         */
        descMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descText.setVisibility(View.VISIBLE);
                descMoreIcon.setVisibility(View.GONE);
                descMoreCloseIcon.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 关闭简介（缩小）
         */
        descMoreCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descText.setVisibility(View.GONE);
                descMoreIcon.setVisibility(View.VISIBLE);
                descMoreCloseIcon.setVisibility(View.GONE);
            }
        });

        /**
         * 进入自建频道创建页
         */
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create screen only when ScreenUtils.isFastClick returns false.
                if (!ScreenUtils.isFastClick()) {
                    UgcCreateActivity.launch(activity);
                }
            }
        });

        /**
         * 删除新闻图标
         */
        newsDelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters edit mode only once the adapter exists; the delete icon hides and the
                // cancel and delete texts show, which also makes openNews ignore taps.
                if (newsAdapter != null) {
                    if (!newsAdapter.isEditMode()) {
                        delCancelText.setVisibility(View.VISIBLE);
                        delText.setVisibility(View.VISIBLE);
                        newsAdapter.setEditMode(true);
                        newsDelIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        /**
         * 取消删除新闻
         */
        delCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delCancelText.setVisibility(View.GONE);
                delText.setVisibility(View.GONE);
                newsDelIcon.setVisibility(View.VISIBLE);
                // Reachable only after the delete icon handler made this text visible, and that
                // handler runs only when newsAdapter exists.
                newsAdapter.setEditMode(false);
            }
        });

        /**
         * 批量删除新闻（调用后台接口）
         */
        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsAdapter == null) return;
                if (newsList.size() > 0) {
                    // remainNewsList is built from the current selection before the request and
                    // swapped in only on success, so a failed request leaves the list unchanged.
                    final ArrayList<Integer> selectedIds = newsAdapter.getSelectedNewsIds();
                    String ids = "";
                    final List<News> remainNewsList = new ArrayList<>();
                    for (int i = 0; i < newsList.size(); i++) {
                        // An item is kept when its news_id differs from every selected id, that
                        // is, when the differing count equals the selection size; for ids 5, 7 and
                        // 9 with 7 selected, 5 and 9 remain.
                        int sameValueCount = 0;
                        for (int j = 0; j < selectedIds.size(); j++) {
                            if (selectedIds.get(j) != newsList.get(i).news_id) {
                                sameValueCount++;
                            }
                        }
                        // 组合剩下的新闻
                        if (sameValueCount == selectedIds.size()) {
                            remainNewsList.add(newsList.get(i));
                        }
                    }
                    // An empty selection only shows a prompt and sends nothing.
                    if (selectedIds.size() == 0) {
                        Toast.makeText(activity, "请选择要删除的对象", Toast.LENGTH_SHORT).show();
                    } else {
                        //选中部分
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (i == selectedIds.size() - 1) {
                                ids += selectedIds.get(i);
                            } else {
                                ids += selectedIds.get(i) + ",";
                            }
                        }
                        UgcRequests.deleteNewsFromUgc(
                                activity,
                                String.valueOf(ids),
                                getIntent().getStringExtra("UGC_ID"),
                                new UICallbackListener<NullObject>() {
                                    @Override
                                    public void onSuccess(NullObject result) {
                                        // Each deleted id has its stored collection record removed
                                        // and is then saved as 0, so other screens read these
                                        // items as not collected.
                                        for (int i = 0; i < selectedIds.size(); i++) {
                                            // 同时移除对应新闻的收藏记录
                                            coreAction.getSharedPreferencesFilesMgr().removeUserCollectionInfo(selectedIds.get(i));
                                            // 记为未收藏
                                            coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(selectedIds.get(i), 0);
                                        }
                                        newsList = remainNewsList;
                                        newsAdapter.setNewsList(newsList);
                                        newsAdapter.setEditMode(false);
                                        delCancelText.setVisibility(View.GONE);
                                        delText.setVisibility(View.GONE);
                                        newsDelIcon.setVisibility(View.VISIBLE);
                                        // 响应修改文章数目
                                        if (newsCount >= selectedIds.size()) {
                                            newsCount = newsCount - selectedIds.size();
                                        }
                                        summaryText.setText("关注 " + collectCount + "    文章 " + newsCount);
                                        ToastUtils.showToast(activity, "已取消收藏", Toast.LENGTH_SHORT);
                                        resultChanged = true;
                                        newsAdapter.clearSelectedNews();
                                    }

                                    @Override
                                    public void onFailure(int errCode, String msg) {
                                        ToastUtils.showToast(activity, "网络发生异常，请重新点击收藏", Toast.LENGTH_SHORT);
                                    }
                                }
                        );
                    }
                }
            }
        });

        /**
         * 收藏/取消收藏
         */
        collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner gets a confirmation dialog that sends action 2 and then MSG_FINISH on
                // success. Other viewers toggle without a dialog, sending 1 when collected and 0
                // when not.
                if (isOwner) {
                    new AlertDialog.Builder(UgcChannelDetailActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("确定要删除该频道吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UgcRequests.collectOrDeleteUgc(
                                            UgcChannelDetailActivity.this,
                                            Integer.valueOf(getIntent().getStringExtra("UGC_ID")),
                                            2,
                                            new UICallbackListener<NullObject>() {
                                                @Override
                                                public void onSuccess(NullObject result) {
                                                    // Finishing goes through the handler so that
                                                    // resultChanged is set and the caller receives
                                                    // result 1.
                                                    handler.sendEmptyMessage(MSG_FINISH);
                                                }

                                                @Override
                                                public void onFailure(int errCode, String msg) {
                                                    Toast.makeText(UgcChannelDetailActivity.this, "再试一下吧~~", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                    );
                                }
                            })
                            .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                } else {
                    if (collected) {// 取消收藏
                        UgcRequests.collectOrDeleteUgc(
                                UgcChannelDetailActivity.this,
                                Integer.valueOf(getIntent().getStringExtra("UGC_ID")),
                                1,
                                new UICallbackListener<NullObject>() {
                                    @Override
                                    public void onSuccess(NullObject result) {
                                        uncollected = true;
                                        collected = false;
                                        collectText.setText("收藏");
                                        // Clamped so a local count of 0 never shows as negative.
                                        if (collectCount > 0) {
                                            collectCount--;
                                        }
                                        summaryText.setText("关注 " + collectCount + "    文章 " + newsCount);
                                    }

                                    @Override
                                    public void onFailure(int errCode, String msg) {
                                        Toast.makeText(UgcChannelDetailActivity.this, "再试一下吧~~", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    } else {  // 收藏
                        UgcRequests.collectOrDeleteUgc(
                                UgcChannelDetailActivity.this,
                                Integer.valueOf(getIntent().getStringExtra("UGC_ID")),
                                0,
                                new UICallbackListener<NullObject>() {
                                    @Override
                                    public void onSuccess(NullObject result) {
                                        uncollected = false;
                                        collected = true;
                                        collectText.setText("取消收藏");
                                        collectCount++;
                                        summaryText.setText("关注 " + collectCount + "    文章 " + newsCount);
                                    }

                                    @Override
                                    public void onFailure(int errCode, String msg) {
                                        Toast.makeText(UgcChannelDetailActivity.this, "再试一下吧~~", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                }
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads when fewer than three items remain past the visible range: with 20 items,
                // the first visible at 12 and 6 visible, 18 >= 17 schedules a load.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (newsAdapter != null && hasMore) {
                    // 接近列表底部（剩余不足 3 项）时加载更多
                    if ((visibleItemCount + firstVisibleItem) >= (totalItemCount - 3)) {
                        // Cleared at once, so later scroll events do nothing until a load callback
                        // sets it again; the footer shows while waiting.
                        hasMore = false;
                        loadingView.setVisibility(View.VISIBLE);
                        // A one-shot Timer fires after 1000 ms on its own thread and only posts
                        // MSG_LOAD_MORE, so the request starts on the handler's thread; cancel
                        // then ends the timer thread.
                        final Timer timer = new Timer();
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.sendEmptyMessage(MSG_LOAD_MORE);
                                        timer.cancel();
                                    }
                                }, 1000
                        );// 1 秒后发添加更多新闻的消息
                    }
                }
            }
        });

        /**
         * 频道详情接口
         */
        loadDetail();
    }

    /**
     * Fetches with the current lastNewsCount and, on success, rebuilds the header, the ownership
     * state and a fresh adapter; it runs at start and on every refresh broadcast.
     */
    private void loadDetail() {
        UgcRequests.fetchUgcDetail(
                activity,
                Integer.valueOf(getIntent().getStringExtra("UGC_ID")).intValue(), lastNewsCount,
                new UICallbackListener<UgcDetailInfo>() {
                    @Override
                    public void onSuccess(UgcDetailInfo ugcDetailInfo) {
                        nameText.setText(ugcDetailInfo.UGCname);
                        collectCount = ugcDetailInfo.collectcount;
                        newsCount = ugcDetailInfo.news_count;
                        summaryText.setText("关注 " + ugcDetailInfo.collectcount + "    文章 " + ugcDetailInfo.news_count);
                        imageLoader.displayImage(ugcDetailInfo.UGCimage, coverImage, displayOptions);
                        descText.setText(ugcDetailInfo.UGCdesc);
                        // Ownership is decided by matching the channel's userId with the local
                        // user id; owners get the delete-channel label and the news delete icon
                        // instead of the add icon.
                        if (TextUtils.equals(ugcDetailInfo.userId, ThemeUtils.getUserId(activity))) {
                            isOwner = true;
                            collectText.setText("删除自建频道");
                            addIcon.setVisibility(View.GONE);
                            newsDelIcon.setVisibility(View.VISIBLE);
                        } else {
                            if (ugcDetailInfo.is_collect == 0) {
                                collected = false;
                                collectText.setText("收藏");
                                addIcon.setVisibility(View.VISIBLE);
                                newsDelIcon.setVisibility(View.GONE);
                            } else {
                                collected = true;
                                collectText.setText("取消收藏");
                                addIcon.setVisibility(View.VISIBLE);
                                newsDelIcon.setVisibility(View.GONE);
                            }
                        }
                        // 不允许编辑时隐藏增加、删除新闻的图标
                        if (!AppUiUtils.isEditEnabled()) {
                            addIcon.setVisibility(View.GONE);
                            newsDelIcon.setVisibility(View.GONE);
                        }
                        // A null list leaves the current list and paging state untouched. An empty
                        // list clears the rows when an adapter exists; without one it falls
                        // through and builds an empty adapter, and paging stops on the first page.
                        if (ugcDetailInfo.newslist == null) {
                            return;
                        }
                        if (ugcDetailInfo.newslist.size() == 0 && newsAdapter != null) {
                            newsList.clear();
                            newsAdapter.notifyDataSetChanged();
                            return;
                        }
                        newsList = ugcDetailInfo.newslist;
                        // newsAdapter is set and then replaced by its header/footer wrapper, so
                        // only the wrapper stays attached; the footer is added after the wrapper
                        // is in place.
                        newsAdapter = new NewsListAdapter2(UgcChannelDetailActivity.this, newsList, handler, (short) -2);
                        recyclerView.setAdapter(newsAdapter);
                        wrapAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
                        recyclerView.setAdapter(wrapAdapter);
                        recyclerView.setLayoutManager(layoutManager);
                        RecyclerViewUtils.setFooterView(recyclerView, loadingView);
                        // 自建频道的新闻记为已收藏
                        if (TextUtils.equals(ugcDetailInfo.userId, ThemeUtils.getUserId(activity))) {
                            for (int j = 0; j < newsList.size(); j++) {
                                if (newsList.get(j) != null) {
                                    coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(newsList.get(j).news_id, 1);
                                }
                            }
                        }
                        // Example: a first page of 7 items sets lastNewsCount to 7 and stops
                        // paging; 12 items set it to 12, leave paging on and move page to 2.
                        lastNewsCount = newsList.size();
                        if (page == 1 && newsList.size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        page++;
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showToastAtTop(activity, "服务器累瘫了", Toast.LENGTH_SHORT);
                    }
                }
        );
    }


    /**
     * Runs from the handler after the scroll timer; it fetches with lastNewsCount and appends the
     * new items, building the adapter if none exists yet.
     */
    public void loadMoreNews() {
        UgcRequests.fetchUgcDetail(
                activity,
                Integer.valueOf(getIntent().getStringExtra("UGC_ID")).intValue(), lastNewsCount,
                new UICallbackListener<UgcDetailInfo>() {
                    @Override
                    public void onSuccess(UgcDetailInfo ugcDetailInfo) {

                        // A null or empty page ends paging and hides the footer.
                        if (ugcDetailInfo.newslist == null || ugcDetailInfo.newslist.size() == 0) {
                            Toast.makeText(UgcChannelDetailActivity.this, "额？还没有新闻哦~", Toast.LENGTH_SHORT).show();
                            hasMore = false;
                            loadingView.setVisibility(View.GONE);
                        } else {
                            if (newsAdapter == null) {
                                newsList = ugcDetailInfo.newslist;
                                newsAdapter = new NewsListAdapter2(UgcChannelDetailActivity.this, newsList, handler, (short) -2);
                                recyclerView.setAdapter(newsAdapter);
                                wrapAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
                                recyclerView.setAdapter(wrapAdapter);
                                recyclerView.setLayoutManager(layoutManager);
                                RecyclerViewUtils.setFooterView(recyclerView, loadingView);
                            } else {
                                // Each incoming item is appended unless that same object instance
                                // is already in newsList; the comparison uses !=, so it matches
                                // references.
                                int dataCount = ugcDetailInfo.newslist.size();
                                for (int i = 0; i < dataCount; i++) {
                                    int lastSize = newsList.size();
                                    int sameValueCount = 0;
                                    for (int j = 0; j < lastSize; j++) {
                                        if (ugcDetailInfo.newslist.get(i) != newsList.get(j)) {
                                            sameValueCount++;
                                        }
                                    }
                                    if (sameValueCount >= lastSize) {
                                        newsList.add(ugcDetailInfo.newslist.get(i));
                                    }
                                }
                                // The adapter gets the merged list together with lastNewsCount,
                                // which still holds the count from before this page.
                                newsAdapter.moveNews(newsList, lastNewsCount);
                            }
                            lastNewsCount = newsList.size();
                            // Once page is past 1, hasMore is turned back on whatever the size, so
                            // paging then ends only when a fetch returns no items.
                            if (page == 1 && newsList.size() < 10) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            page++;
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // A failure re-enables paging, so the next scroll near the end retries
                        // after another one-second delay.
                        loadingView.setVisibility(View.GONE);
                        hasMore = true;
                        ToastUtils.showToastAtTop(activity, "服务器累瘫了", Toast.LENGTH_SHORT);
                    }
                }
        );
    }

    private void openNews(Message msg) {
        // Taps are ignored while the delete text is visible, which is the edit mode entered from
        // the delete icon.
        if (delText.getVisibility() != View.VISIBLE) {
            News news = (News) msg.obj;
            // skip_way picks the screen: 1 opens the video screen, 2 the photo screen and any
            // other value the article screen; all of them receive sourceCode.
            if (news.skip_way == 1) {
                VideoActivity.launch(
                        UgcChannelDetailActivity.this,
                        news.news_id, news.target_url, news.url,
                        news.title, news.body,
                        news.video_pic_url, news.browse_count, news.channel_id, news.labels, sourceCode, news.sn, news.getImportTime().longValue(), news.media_name);
            } else if (news.skip_way == 2) {
                PhotoNewsContentActivity.start(
                        UgcChannelDetailActivity.this,
                        news.news_id, news.title, news.summary,
                        news.image, news.like_count, news.dislike_count,
                        news.channel_id, news.labels, sourceCode, news.sn, news.domain, news.share_url
                );
            } else {
                NewsContectActivity.startNewsActivity(
                        UgcChannelDetailActivity.this,
                        news.news_id, news.title, news.summary,
                        news.image, news.like_count,
                        news.dislike_count, news.channel_id, news.labels, sourceCode, news.sn, news.comment_count, news.ugc_id, news.domain, news.share_url
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Result codes: 2 after a successful uncollect, 1 after deletions or an owner delete. When
        // both apply, the later setResult(1) wins; with neither, no result is set here.
        if (uncollected) {
            setResult(2);
        }
        if (resultChanged) {
            setResult(1);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver stops getting broadcasts once
        // the activity is destroyed.
        unregisterReceiver(receiver);
    }
}
