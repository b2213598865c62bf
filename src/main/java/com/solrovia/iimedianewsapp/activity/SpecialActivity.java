/*
 * Shows the news items of one topic. It fetches the whole list once, then adds it to a
 * RecyclerView ten items at a time as the user scrolls. onCreate reads either a News extra or a
 * news_id extra and calls requestSpecialList, whose success callback builds the adapters, shows
 * the first slice, adds a loading footer, and adds a header built from the first item's special
 * fields. Near the end of the list, the scroll listener clears hasMore, shows the footer and,
 * after one second, posts message 2 to the handler, which runs loadNextPage. Message 1 carries a
 * News in msg.obj and opens a detail screen. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reapplies the theme and the header image visibility.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.NewsListAdapter2;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqSpecialList;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpecialActivity extends BaseActivity2 implements View.OnClickListener {
    private String tag = "SpecialActivity";
    private Context activityContext = this;
    private Activity activity = this;
    private RecyclerView recyclerView;
    private NewsListAdapter2 newsAdapter;
    private LinearLayoutManager layoutManager;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private View headView;
    private ImageView headImage;
    private TextView headContent;
    private TextView headLine;
    private LinearLayout headLayout;
    private BroadcastReceiver refreshReceiver = null;//夜间模式刷新阅读背景
    /**
     * Shared core object taken from the application instance; it sends the topic request and is
     * called before each read of SharedPreferencesMgr.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    /**
     * The list the adapter displays, growing as pages are appended; when the server returns ten or
     * fewer items it becomes the very same list object as allNews.
     */
    private List<News> pageNews = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = ImageOptionsFactory.createDefaultOptions();
    private PerformanceData performanceData = new PerformanceData();
    /**
     * Passed unchanged to every detail screen launched from message 1.
     */
    private int pageCode = 10007;
    /**
     * Refreshed from layoutManager on every scroll callback; totalCount includes the header and
     * footer rows.
     */
    private int visibleCount, totalCount, firstVisible;
    private View loadMoreView;
    private News topicNews;
    private String newsId;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so the
     * Timer's message 2 runs loadNextPage on that thread rather than on the timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    News news = (News) msg.obj;
                    // skip_way 1 opens the video screen, 2 opens the photo screen, and any other
                    // value opens the article screen.
                    if (news.skip_way == 1) {
                        VideoActivity.launch(SpecialActivity.this, news.news_id, news.target_url, news.url, news.title, news.body, news.video_pic_url,
                                news.browse_count, news.channel_id, news.labels, pageCode, news.sn, news.getImportTime(), news.media_name);
                    } else if (news.skip_way == 2) {
                        PhotoNewsContentActivity.start(SpecialActivity.this, news.news_id, news.title, news.summary, news.image, news.like_count, news.dislike_count,
                                news.channel_id, news.labels, pageCode, news.sn,news.domain,news.share_url);
                    } else {
                        NewsContectActivity.startNewsActivity(SpecialActivity.this, news.news_id, news.title, news.summary, news.image, news.like_count,
                                news.dislike_count, news.channel_id, news.labels, pageCode, news.sn, news.comment_count,news.ugc_id,news.domain,news.share_url);
                    }
                    break;
                case 2:
                    loadNextPage();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Gate for paging: the scroll listener clears it before scheduling a load, and loadNextPage
     * sets it again only while entries remain, so one near-end scroll schedules a single load.
     */
    private boolean hasMore = true;
    /**
     * The full result from the server; null until the request succeeds.
     */
    private List<News> allNews;
    /**
     * Number of allNews entries already copied into pageNews, i.e. the index where the next page
     * starts.
     */
    private int loadedCount = 0;
    /**
     * Filled from the first item only when the header is shown; otherwise they stay null when the
     * share button is pressed.
     */
    private String shareUrl,shareTitle,shareSummary,shareImage;
    private int topicId;




    public static void start(Context context, News news) {
        Intent intent = buildIntent(context, news);
        context.startActivity(intent);
    }

    /**
     * The News is read back in onCreate with getSerializableExtra.
     */
    public static Intent buildIntent(Context context, News news) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("news", news);
        return intent;
    }

    /**
     * onCreate parses this id with Integer.parseInt when no News extra is present, so a
     * non-numeric id throws NumberFormatException in requestSpecialList.
     */
    public static Intent buildIntentById(Context context, String newsId) {
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("news_id", newsId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.imgSpecialBack).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.listSpecial);
        headView = getLayoutInflater().inflate(R.layout.special_head_item, null);
        layoutManager = new LinearLayoutManager(this);
        headImage = (ImageView) headView.findViewById(R.id.imgVspecial);
        headContent=(TextView)headView.findViewById(R.id.tvSpecialContent);
        headLine=(TextView)headView.findViewById(R.id.tvSpecialLine);
        headLayout=(LinearLayout)headView.findViewById(R.id.item_layout_special);
        loadMoreView = getLayoutInflater().inflate(R.layout.below_load, null);
        // Both extras are read; if both are present, requestSpecialList takes the topic id from
        // the News.
        if (getIntent().getSerializableExtra("news") != null) {
            topicNews = (News) getIntent().getSerializableExtra("news");
        }
        if (getIntent().getStringExtra("news_id") != null) {
            newsId = getIntent().getStringExtra("news_id");
        }
        // Sent before the scroll listener is attached; until the success callback sets
        // newsAdapter, the listener does nothing.
        requestSpecialList();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (newsAdapter != null && hasMore) {
                    // Triggers when the last visible row is within three of the end. Example: 10
                    // items plus header and footer gives totalCount 12; with firstVisible 3 and
                    // visibleCount 6, 9 >= 9 starts a load.
                    if (visibleCount + firstVisible >= totalCount - 3) {
                        // Cleared before scheduling, so further scroll events during the
                        // one-second delay cannot schedule more timers.
                        hasMore = false;
                        loadMoreView.setVisibility(View.VISIBLE);
                        // A new Timer for each load; the task cancels it after posting, so its
                        // thread ends.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(2);
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                    }
                }

            }
        });
        /**
         * 广播监听列表页Adapter是否刷新
         */
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Theme mode 1 selects theme_2 and adds the shade view; any other mode selects
                // theme_1 and removes it.
                if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT")) {
                    if (ThemeUtils.getThemeMode() == 1) {
                        setTheme(R.style.theme_2);
                        addShadeView();
                    } else {
                        setTheme(R.style.theme_1);
                        removeShadeView();
                    }
                    updateTheme();
                    if (headerAdapter!=null )
                    {
                        headerAdapter.notifyDataSetChanged();
                    }
                } else if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH")) {
                    // The list is redrawn only when the sender sets FORCE_REFRESH; a missing extra
                    // counts as false.
                    if (headerAdapter != null &&intent.getBooleanExtra("FORCE_REFRESH", false)) {
                        headerAdapter.notifyDataSetChanged();
                    }

                    coreAction.getSharedPreferencesSingleFileMgr();
                    // A stored "photo" value of 1 hides the header image; any other value, or no
                    // value, shows it.
                    if (SharedPreferencesMgr.getInt("photo", 0) == 1) {
                        headImage.setVisibility(View.GONE);
                    }else{
                        headImage.setVisibility(View.VISIBLE);
                    }


                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgSpecialBack) {
            finish();
        }else if (view.getId() == R.id.btn_share) {
            // Uses the share fields and topicId set by requestSpecialList; the share fields are
            // null if the topic header was not shown.
            SocialShareActivity.startShareWithType(activity, shareUrl, shareTitle, shareSummary, shareImage, topicId, 2);
        }
    }
    /**
     * This appends the next slice of allNews, up to 10 entries, to pageNews, the adapter's list. With 23 entries: the
     * first load takes 0–9 (loadedCount 10), the next takes 10–19 (loadedCount 20), and the last
     * takes 20–22 and clears hasMore.
     */
    private void loadNextPage() {
        // No successful result yet: paging stays enabled and the footer is left as it is.
        if (allNews == null) {
            hasMore = true;
        } else {
            // Everything is already shown, for example when the first response held ten or fewer
            // items; the footer is hidden and paging stops.
            if (loadedCount == allNews.size()) {
                loadMoreView.setVisibility(View.INVISIBLE);
                hasMore =false;
            } else {
                // At least ten more remain, so a full page is appended. Example: with 23 entries
                // and loadedCount 10, entries 10 to 19 are added.
                if (allNews.size() >= loadedCount + 10) {
                    for (int m = loadedCount; m < loadedCount + 10; m++) {
                        pageNews.add(allNews.get(m));
                    }
                    newsAdapter.moveNews(pageNews, pageNews.size());
                    loadMoreView.setVisibility(View.INVISIBLE);
                    loadedCount = loadedCount + 10;
                    hasMore = true;
                } else {
                    // Fewer than ten remain, so the rest are appended and paging ends; loadedCount
                    // is left unchanged because hasMore now blocks further loads.
                    for (int m = loadedCount; m < allNews.size(); m++) {
                        pageNews.add(allNews.get(m));
                    }
                    newsAdapter.moveNews(pageNews, pageNews.size());
                    loadMoreView.setVisibility(View.INVISIBLE);
                    hasMore = false;
                }

            }
        }
    }


    private void requestSpecialList() {
        ReqSpecialList specialList = new ReqSpecialList();
        // The topic id comes from the News extra when there is one, otherwise from the parsed
        // news_id; with neither, topic_id keeps the default it was created with.
        if (topicNews == null && newsId != null) {
            specialList.topic_id = Integer.parseInt(newsId);
        } else if (topicNews != null) {
            specialList.topic_id = topicNews.news_id;
        }
        specialList.option = 1;
        specialList.uuid = DeviceInfo.getUuid();
        specialList.t_login = DeviceInfo.getLoginType();
        specialList.equip_type = 0;
        specialList.uid = ThemeUtils.getUserId(activityContext);

        // Kept for the share button.
        topicId = specialList.topic_id;
        UICallbackListener callbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object o) {
                handleNewsList((NewsList) o);
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure closes the loading dialog, records the timing as unsuccessful and shows
                // a toast built from the error code and message.
                dismissLoadingDialog();
                performanceData.endToWatch(activityContext, 8, false);
                Toast.makeText(SpecialActivity.this, ErrorMessages.getMessage(i, s), Toast.LENGTH_SHORT).show();
            }

            public void handleNewsList(NewsList newsList) {
                dismissLoadingDialog();
                performanceData.endToWatch(activityContext, 8, true);
                // pageNews is emptied before the first page is filled.
                pageNews.clear();
                allNews = newsList.result;
                if (allNews != null&&allNews.size()!=0) {
                    // With ten or fewer items, pageNews becomes allNews itself. Example: 7 items
                    // give loadedCount 7, so the first loadNextPage call finds loadedCount equal
                    // to the size and stops paging.
                    if (allNews.size() <= 10) {
                        pageNews = allNews;
                    } else {
                        for (int i = 0; i < 10; i++) {
                            pageNews.add(allNews.get(i));
                        }
                    }
                    loadedCount = pageNews.size();
                    // The plain adapter is set first and then replaced by the wrapper that adds
                    // header and footer rows; the handler passed here is the one whose messages 1
                    // and 2 are handled above.
                    newsAdapter = new NewsListAdapter2(SpecialActivity.this, pageNews, handler, (short) -2);
                    recyclerView.setAdapter(newsAdapter);
                    headerAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
                    recyclerView.setAdapter(headerAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                    // The loading footer is always added; loadNextPage only changes its
                    // visibility.
                    RecyclerViewUtils.addFooterView(recyclerView, loadMoreView);
                    //上边的专题头部
                    if (allNews.get(0).specialImage != null && allNews.get(0).specialTitle != null) {
                        if (!TextUtils.isEmpty(allNews.get(0).specialTitle) && !TextUtils.isEmpty(allNews.get(0).specialImage)
                                && allNews.get(0).specialImage.startsWith("http")) {
                            RecyclerViewUtils.addHeaderView(recyclerView, headView);
                            headView.setVisibility(View.VISIBLE);
                            headContent.setText(allNews.get(0).specialTitle);
                            imageLoader.displayImage(allNews.get(0).specialImage, headImage, imageOptions);
                            coreAction.getSharedPreferencesSingleFileMgr();
                            // The same "photo" preference as in the broadcast receiver; a value of
                            // 1 hides the header image.
                            if (SharedPreferencesMgr.getInt("photo", 0) == 1) {
                                headImage.setVisibility(View.GONE);
                            }
                            shareUrl=allNews.get(0).shareUrl;
                            shareTitle=allNews.get(0).specialTitle;
                            shareSummary=allNews.get(0).specialSumary;
                            shareImage=allNews.get(0).specialImage;
                        } else {
                            headView.setVisibility(View.GONE);
                            headLayout.setVisibility(View.GONE);
                        }
                    } else {
                        headView.setVisibility(View.GONE);
                        headLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty result ends the screen after a toast.
                    Toast.makeText(SpecialActivity.this, "额？出错了...", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        };
        // Timing for key 8 starts once the request is sent, and both callbacks end it with a
        // success flag; the loading dialog is dismissed in either callback.
        coreAction.getSpecialList(specialList, callbackListener);
        performanceData.startToWatch(8);
        showLoadingDialog("努力为您加载中...");
    }

}
