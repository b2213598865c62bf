/*
 * Shows one news article in a WebView and wraps it with comments, recommendations, sharing, saving
 * to a collection, display settings and a background music button. onCreate first reads the launch
 * extras from the "NEWS_INFO" bundle through parseArguments, because loadPage and both panels
 * depend on newsId, urlPrefix, sn and the other fields it sets. loadPage builds the article URL,
 * runs a simulated progress bar through a Timer that posts to messageHandler, and falls back to a
 * local error page when there is no network, a load error or a timeout. The settings buttons write
 * their choice to preferences and call restartSelf. finish tells the list screens to refresh.
 * onDestroy unregisters the receiver, cancels timers and pending messages, unbinds the music
 * service and destroys the WebView.
 */
package com.solrovia.iimedianewsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.constants.ActivityActions;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.permission.AppPermissionUtils;
import com.elrinix.appbase.utils.LogUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.view.tooltip.Tooltip;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.comment.CommentPresenter;
import com.solrovia.iimedianewsapp.comment.RecommendPanel;
import com.solrovia.iimedianewsapp.comment.ViewUtils;
import com.solrovia.iimedianewsapp.comment.listener.CommendActionListener;
import com.solrovia.iimedianewsapp.comment.listener.CommendCountListener;
import com.solrovia.iimedianewsapp.music.MusicManager;
import com.solrovia.iimedianewsapp.music.MusicPlayButton;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.net.JSInterface;
import com.solrovia.iimedianewsapp.service.BackgroundPlayerService;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.view.NewsScroll;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.News;
import com.obrozo.commonbiz.NewsImageDetailActivity;
import com.solrovia.model.Network.RequestURL;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Acts as click listener for the back, write-comment, share, special-list and unread-reply views,
 * and as the count and action listener the comment presenter calls back into. The AbsListView
 * scroll callbacks are empty; page scrolling goes through the NewsScroll listener set in onCreate.
 */
public class NewsContectActivity extends BaseActivity2 implements OnClickListener, OnScrollListener, CommendCountListener, CommendActionListener {

    private static String logTag = "NewsContectActivity";
    /**
     * Preference key for how many times the collection tooltip has been shown; the scroll listener
     * only shows that tip while the stored count is below 1.
     */
    public static String SP_SHOW_TIP_COLLECTION = "SP_SHOW_TIP_COLLECTION";
    private WebView webView;
    private LinearLayout toolbarSetting;
    private FrameLayout loadingPageLayout, failTipLayout;
    private TextView failTipText, stickyCommendCount;
    private ImageView leftSliderImage, collectionImage, findCommendImage, moonImage, textSizeImage, noPicImage, shareImage;
    private FloatingActionButton settingFab;
    private ProgressBar progressBar;
    private RelativeLayout titleLayout, specialListLayout;
    private TextView unreadCommentView;

    /**
     * Fires every 500 ms and posts message 7 to drive the fake progress bar. loadPage replaces it,
     * message 7 cancels it once the value reaches 90, and onDestroy cancels it as well.
     */
    private Timer progressTimer;

    private NewsScroll newsScroll;
    /**
     * Timestamps of the last two taps on the title bar; the title click listener compares them to
     * detect a double tap.
     */
    private long lastClickTime;
    private long previousClickTime;

    /**
     * 音乐控制按钮
     */
    private ImageView musicBgImage;
    /**
     * Controls the music icon's state, animation and slide in and out. It is created in onCreate
     * even when music cannot play.
     */
    private MusicPlayButton musicButton;
    /**
     * Set only after bindService succeeds, so onDestroy unbinds only a connection that was
     * actually made.
     */
    private boolean serviceBound;
    // 跳转参数
    private int newsId, channelId, commentCount, opFrom, skipWay;
    /**
     * Filled from the launch bundle by parseArguments. content and image get fallbacks there, so
     * later share calls never see them empty.
     */
    private String title, content, image, labels, topicId, sn, ugcId, shareUrlRaw;
    /**
     * Derived in parseArguments: urlPrefix is the article URL up to "news_id=", and shareUrl is
     * either the passed link or one built from newsId and sn.
     */
    private String domain, urlPrefix, shareUrl;
    /**
     * A new random UUID for each loadPage call. It goes into the page URL and into every
     * performance report, so the two can be matched.
     */
    private String visitId;
    /**
     * webViewType is sent as "&type=" in the page URL. It is 1 only when skipWay is 6 and
     * otherwise keeps the int default 0.
     */
    private int likeCount, dislikeCount, webViewType;
    /**
     * Both fields point at this activity so the anonymous listeners and handlers below can use
     * them without qualifying NewsContectActivity.this.
     */
    private Context context = this;
    private Activity activity = this;
    private Intent openServiceIntent;
    private BroadcastReceiver receiver = null;
    /**
     * Copied from preferences in onCreate, or forced to 100 when tips are disabled so the
     * collection tip never shows.
     */
    private int tipShownCount = 0;
    /**
     * Used as the share image when the launch bundle carries no image.
     */
    private String defaultImage = RequestURL.base("http://img.example") + "/10001e369562bd36cf41efaaa545ba308226e8bd7588b2eb4938008138fc4c22d15d0";
    /**
     * 是否收藏
     */
    private boolean collected;
    /**
     * Becomes true when message 15 arrives, one second after the page finishes. The collection tip
     * waits for this flag.
     */
    private boolean commendTipReady = false;
    /**
     * Once the user taps the find-comment button, or when there are no comments, this stays true
     * and showStickyCommend no longer shows the count badge.
     */
    private boolean stickyCommendHidden = false;
    /**
     * Records page load timing. onPageStarted starts a watch, and success, error or timeout ends
     * it.
     */
    private PerformanceData performanceData = new PerformanceData();
    private UserActionData userActionData = new UserActionData();
    private CommentPresenter commendPanel;
    private RecommendPanel recommendPanel;
    /**
     * Gives access to the two preference managers used throughout for login state, collection
     * state, tip counters and the text-size and photo settings.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    private MusicManager musicManager;
    private BackgroundPlayerService backgroundService;
    /**
     * Recommended news handed over through setNewsList. An edge swipe opens one item from it at
     * random.
     */
    private List<News> newsList = new ArrayList<>();

    /**
     * When the music service binds, keeps its reference, shows the music icon and syncs the button
     * to the current play state.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            backgroundService = ((BackgroundPlayerService.BackgroundPlayerBinder) service).getService();
            if (musicBgImage != null && musicButton != null) {
                // The random index 0..8 is picked once per connection, so every tap on the icon
                // passes the same index to togglePlayback.
                final int position = new Random().nextInt(9);
                musicBgImage.setVisibility(View.VISIBLE);
                musicBgImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        musicButton.togglePlayback(position);
                    }
                });
                // Syncs the button with whatever the service is already doing, for example music
                // left playing by an earlier article.
                musicButton.onStateChanged(backgroundService.playState);
                musicButton.setKeepVisible(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Packs every launch field into one Bundle stored under "NEWS_INFO"; the keys must match those
     * parseArguments reads. This variant sets no "skip_way" or "topic_id", so they come back as 0
     * and null.
     */
    public static Intent buildIntent(Context context, int newsId, String title, String content, String image, int likeCount, int dislikeCount, int channelId, String labels, int opFrom, String sn, int comment_count, String ugc_id, String domain, String share_url) {
        Intent intent = AppUiUtils.createNewsContentIntent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", newsId);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image", image);
        bundle.putInt("likeCount", likeCount);
        bundle.putInt("dislikeCount", dislikeCount);
        bundle.putInt("channel_id", channelId);
        bundle.putString("labels", labels);
        bundle.putInt("op_from", opFrom);
        bundle.putString("sn", sn);
        bundle.putInt("comment_count", comment_count);
        bundle.putString("ugc_id", ugc_id);
        bundle.putString("domain", domain);
        bundle.putString("share_url", share_url);
        intent.putExtra("NEWS_INFO", bundle);
        return intent;
    }

    /**
     * Same as buildIntent, but it also stores "skip_way" and "topic_id".
     */
    public static Intent buildIntentWithTopic(Context context, int newsId, String title, String content, String image, int likeCount, int dislikeCount, int channelId, String labels, int opFrom, int skipWay, String topicId, String sn, int comment_count, String ugc_id, String domain, String share_url) {
        Intent intent = AppUiUtils.createNewsContentIntent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", newsId);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image", image);
        bundle.putInt("likeCount", likeCount);
        bundle.putInt("dislikeCount", dislikeCount);
        bundle.putInt("channel_id", channelId);
        bundle.putString("labels", labels);
        bundle.putInt("op_from", opFrom);
        bundle.putInt("skip_way", skipWay);
        bundle.putString("topic_id", topicId);
        bundle.putString("sn", sn);
        bundle.putInt("comment_count", comment_count);
        bundle.putString("ugc_id", ugc_id);
        bundle.putString("domain", domain);
        bundle.putString("share_url", share_url);
        intent.putExtra("NEWS_INFO", bundle);
        return intent;
    }

    /**
     * Same as buildIntent, but it also stores "skip_way"; "topic_id" is left out and reads back as
     * null.
     */
    public static Intent buildIntentWithSkip(Context context, int newsId, String title, String content, String image, int likeCount, int dislikeCount, int channelId, String labels, int opFrom, int skipWay, String sn, int comment_count, String ugc_id, String domain, String share_url) {
        Intent intent = AppUiUtils.createNewsContentIntent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", newsId);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image", image);
        bundle.putInt("likeCount", likeCount);
        bundle.putInt("dislikeCount", dislikeCount);
        bundle.putInt("channel_id", channelId);
        bundle.putString("labels", labels);
        bundle.putInt("op_from", opFrom);
        bundle.putInt("skip_way", skipWay);
        bundle.putString("sn", sn);
        bundle.putInt("comment_count", comment_count);
        bundle.putString("ugc_id", ugc_id);
        bundle.putString("domain", domain);
        bundle.putString("share_url", share_url);
        intent.putExtra("NEWS_INFO", bundle);
        return intent;
    }

    /**
     * Convenience wrappers that build the matching intent and start it from the given context.
     */
    public static void startNewsActivity(Context context, int newsId, String title, String content, String image, int likeCount, int dislikeCount, int channelId, String labels, int opFrom, String sn, int comment_count, String ugc_id, String domain, String share_url) {
        Intent intent = buildIntent(context, newsId, title, content, image, likeCount, dislikeCount, channelId, labels, opFrom, sn, comment_count, ugc_id, domain, share_url);
        context.startActivity(intent);
    }

    public static void startNewsActivityWithTopic(Context context, int newsId, String title, String content, String image, int likeCount, int dislikeCount, int channelId, String labels, int opFrom, int skipWay, String topicId, String sn, int comment_count, String ugc_id, String domain, String share_url) {
        Intent intent = buildIntentWithTopic(context, newsId, title, content, image, likeCount, dislikeCount, channelId, labels, opFrom, skipWay, topicId, sn, comment_count, ugc_id, domain, share_url);
        context.startActivity(intent);
    }

    public static void startNewsActivityWithSkip(Context context, int newsId, String title, String content, String image, int likeCount, int dislikeCount, int channelId, String labels, int opFrom, int skipWay, String sn, int comment_count, String ugc_id, String domain, String share_url) {
        Intent intent = buildIntentWithSkip(context, newsId, title, content, image, likeCount, dislikeCount, channelId, labels, opFrom, skipWay, sn, comment_count, ugc_id, domain, share_url);
        context.startActivity(intent);
    }

    /**
     * Created as an activity field, so it runs on the main thread. The Timer threads post here
     * instead of touching views themselves. The message codes are 14 and 16 for tooltips, 7 for a
     * progress tick, 10 to hide the loading cover, 11 for the load timeout and 15 for the ready
     * flags.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14:
                    // Tooltip 102 points at the left-slider image and closes on a tap inside or
                    // outside it, or after 20 seconds. The image is visible only while the tooltip
                    // is on screen; each close path hides it again.
                    Tooltip.make(activity, new Tooltip.Builder(102).anchor(leftSliderImage, Tooltip.Gravity.TOP).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 20000L).activateDelay(800L).showDelay(300L).text("左滑直接看下一篇").maxWidth(400).showArrow(true).withOverlay(false).animation(Tooltip.Animation.DEFAULT).withCallback(new Tooltip.Callback() {
                        @Override
                        public void onTooltipClose(Tooltip.TooltipView tipView, boolean left, boolean hint) {
                            leftSliderImage.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onTooltipFailed(Tooltip.TooltipView tipView) {
                            leftSliderImage.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onTooltipShown(Tooltip.TooltipView tipView) {
                            leftSliderImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onTooltipHidden(Tooltip.TooltipView tipView) {
                            leftSliderImage.setVisibility(View.INVISIBLE);
                        }
                    }).build()).show();
                    break;
                case 7:
                    // Each tick shows the current value, then shrinks the step by 2 while it is at
                    // least 5. From 20/20 the shown values are 20, 38, 54, 68, 80. The value then
                    // reaches 90 on the sixth tick, about 2.5 s in, and the timer stops.
                    // progressStep is not restored here, so a later loadPage ramps with the
                    // reduced step.
                    if (progressValue >= 90) {
                        progressTimer.cancel();
                        progressValue = 20;
                        // If the page still has not finished, the timeout fires 13 s later, about
                        // 15.5 s after loading began. That matches the "15sTimeout" reason it
                        // reports.
                        if (!pageFinished) {
                            messageHandler.sendEmptyMessageDelayed(11, 13000);
                        }
                        break;
                    }
                    progressBar.setProgress(progressValue);
                    if (progressStep >= 5) {
                        progressStep = progressStep - 2;
                    }
                    progressValue = progressValue + progressStep;
                    break;
                case 10:
                    // Sent 500 ms after onPageFinished to remove the loading cover.
                    loadingPageLayout.setVisibility(View.GONE);
                    break;
                case 11:
                    if (webView != null) {
                        // Runs only when the page has not finished. It stops the load, shows the
                        // retry tip over the local error page and records a failed load with the
                        // timeout reason.
                        if (!pageFinished) {
                            failTipLayout.setVisibility(View.VISIBLE);
                            failTipText.setText("加载失败，点击重新加载");
                            webView.stopLoading();
                            webView.loadUrl("file:///android_asset/error.html");
                            performanceData.endToWatch(context, 0, false, newsId, visitId, "15sTimeout");
                        }
                    }
                    break;
                case 16:
                    // Tooltip 103 points at the collection button. It has no callback, so nothing
                    // else changes when it closes.
                    Tooltip.make(activity, new Tooltip.Builder(103).anchor(collectionImage, Tooltip.Gravity.TOP).closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 20000L).activateDelay(800L).showDelay(300L).text("点击收藏打造自己的频道").maxWidth(400).showArrow(true).withOverlay(false).animation(Tooltip.Animation.DEFAULT).build()).show();
                    break;
                case 15:
                    // Sent one second after the page finishes. It turns on the music icon
                    // animation and lets the collection tip appear.
                    if (musicButton != null)
                        musicButton.setAnimationEnabled(true);
                    commendTipReady = true;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows a gray circle while a settings icon is pressed and a white one on release. It returns
     * false so the view's click listener still receives the tap.
     */
    private class TouchFeedbackListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(R.drawable.shape_circle_gray);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundResource(R.drawable.shape_circle_write);
            }
            return false;
        }
    }

    /**
     * Handles three codes: 12 opens registration for a logged-out user, 22 opens the image viewer
     * for the URL in msg.obj, and 17 opens the subscribed channel.
     */
    public Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    // The user counts as logged out only when neither login flag is set.
                    if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                            && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                        // 未登录跳转到登录界面
                        ResignActivity.start(NewsContectActivity.this);
                    } else {
                        ToastUtils.showToast(activity, "您已经是我们的老朋友啦", 1);
                    }
                    break;
                case 22:
                    // msg.obj must hold the image URL as a String; the cast fails otherwise.
                    final String url = (String) msg.obj;
                    NewsImageDetailActivity.intentTo(activity, newsId, url, shareUrl, title, content, image, new NewsImageDetailActivity.IImageDetailAction() {
                        @Override
                        public void onShare(Activity curActivity, String title, String shareContent, String shareUrl, String shareImage, int count) {
                            // Shares using this activity's shareUrl and ignores the shareUrl
                            // argument passed to the callback.
                            SocialShareActivity.startShare(curActivity, NewsContectActivity.this.shareUrl, title, shareContent, shareImage, newsId);
                        }

                        @Override
                        public void onDownload(final Activity curActivity, final String downloadUrl, final String shareTitle) {
                            // Asks for storage permission with request code 18. The download
                            // starts only in onGranted; a refusal shows a toast.
                            AppPermissionUtils.requestPermissions(curActivity, AppPermissionUtils.STORAGE_PERMISSIONS, 18, new AppPermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    NetRequests.downloadImage(curActivity, downloadUrl, shareTitle);
                                }

                                @Override
                                public void onDenied() {
                                    Toast.makeText(curActivity, "没有相关权限无法下载哦", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                    break;
                case 17:
                    // A null or empty ugcId means there is no channel to open, so a toast is shown
                    // instead.
                    if (ugcId == null || TextUtils.equals(ugcId, "")) {
                        ToastUtils.showToast(activity, "暂无订阅列表", 0);
                    } else {
                        // 跳转到 UGC Fragment 所在 Activity
                        UgcChannelDetailActivity.start(activity, ugcId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * State for the fake progress bar: progressValue runs from 20 up to 90, and progressStep is
     * the amount added on each tick.
     */
    private int progressValue = 20;
    private int progressStep = 20;
    /**
     * Set to true once WebChromeClient reports 100 percent and reset by each loadPage. While it is
     * false, errors and the timeout may replace the page with the error page.
     */
    private boolean pageFinished = false;
    /**
     * These flags are set by the text-size, photo and night-mode buttons. finish reads them to
     * decide which refresh broadcast to send.
     */
    private boolean needRefresh = false;
    private boolean nightModeChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_contect);

        getSwipeBackLayout().setEdgeTrackingEnabled(11);

        // 获取页面跳转参数
        parseArguments(getIntent().getBundleExtra("NEWS_INFO"));

        // 如果已经收藏直接将状态改为已收藏
        if (coreAction.getSharedPreferencesFilesMgr().getUserCollectionInfo(newsId) == 1) {
            collected = true;
        }

        // The progress bar, loading cover and fail tip must be found before loadPage runs, because
        // loadPage shows or hides them.
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        loadingPageLayout = (FrameLayout) findViewById(R.id.loading_page);
        failTipLayout = (FrameLayout) findViewById(R.id.fail_tip);
        failTipText = (TextView) findViewById(R.id.fail_tip_text);

        webView = (WebView) findViewById(R.id.web4NewsEntity);
        // The first URL load is issued here. configureWebView and the clients are set up after
        // this call.
        loadPage(webView);
        failTipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the tip and reloads the page, the recommendations and the comments.
                // The panels are assigned later in onCreate, but a tap can only arrive after
                // onCreate returns.
                failTipLayout.setVisibility(View.INVISIBLE);
                loadPage(webView);
                recommendPanel.load(newsId);
                commendPanel.reload();
            }
        });

        configureWebView();
        setupChromeClient();
        setupWebViewClient();

        // 启动埋点
        userActionData.startToWatch(16);

        // Both panels are given newsId, so they must be created after parseArguments.
        commendPanel = new CommentPresenter(activity, this, findViewById(R.id.rlyCommend), newsId);
        recommendPanel = new RecommendPanel(activity, this, findViewById(R.id.rlyRecommendReading));

        // 背景音乐
        musicManager = SampleApplicationLike.getInstance().getMusicManager();
        // The track URLs and titles go to the service in its INIT intent.
        List<String> urls = musicManager.getUrls();
        List<String> titles = musicManager.getTitles();

        musicBgImage = (ImageView) findViewById(R.id.fab_bg_music);
        musicButton = new MusicPlayButton(activity, musicBgImage);

        if (musicManager.isPlayable(activity)) {
            // startService keeps the service running after this activity unbinds, so music can
            // continue across articles. The bind then delivers the INIT intent with the track
            // lists.
            getApplicationContext().startService(new Intent(activity.getApplicationContext(), BackgroundPlayerService.class));
            openServiceIntent = new Intent(activity.getApplicationContext(), BackgroundPlayerService.class);
            openServiceIntent.setAction("com.solrovia.iimedianewsapp.BackgroundPlayerService.INIT");
            openServiceIntent.putStringArrayListExtra("BG_URLS", (ArrayList) urls);
            openServiceIntent.putStringArrayListExtra("BG_MUSIC_TITLES", (ArrayList) titles);
            getApplicationContext().bindService(openServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        } else {
            musicBgImage.setVisibility(View.INVISIBLE);
        }

        toolbarSetting = (LinearLayout) findViewById(R.id.toolbar_setting);
        // The gear button toggles the settings toolbar. The music icon is hidden while the toolbar
        // is open, and comes back on close only if music is playable and the button is marked to
        // stay visible.
        settingFab = (FloatingActionButton) findViewById(R.id.fab_setting);

        // 点击齿轮展开或收起设置栏
        settingFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击齿轮展开日夜间按钮
                if (toolbarSetting.getVisibility() == View.INVISIBLE) {
                    toolbarSetting.setVisibility(View.VISIBLE);
                    // 点击齿轮展开日夜间按钮不显示音乐按钮
                    musicBgImage.setVisibility(View.INVISIBLE);
                    musicButton.setRotating(false);
                } else {
                    toolbarSetting.setVisibility(View.INVISIBLE);
                    // 初始化音乐播放按钮
                    if (musicManager.isPlayable(activity) && musicButton != null && musicButton.isKeepVisible()) {
                        musicBgImage.setVisibility(View.VISIBLE);
                        musicButton.onStateChanged(backgroundService.playState);
                    }
                }
            }
        });

        // 日夜间按钮的点击事件
        moonImage = (ImageView) findViewById(R.id.iv_moon);
        // The icon shows the mode a tap will switch to: a sun in mode 1 and a moon otherwise.
        if (ThemeUtils.getThemeMode() == 1) {
            moonImage.setImageResource(R.mipmap.sun2);
        } else {
            moonImage.setImageResource(R.mipmap.moon2);
        }
        //设置按钮按下和松开的背景
        moonImage.setOnTouchListener(new TouchFeedbackListener());
        moonImage.setOnClickListener(new OnClickListener() {
            // 点击时改变日夜间模式
            @Override
            public void onClick(View v) {
                // Flips the theme between modes 0 and 1. nightModeChanged makes finish send the
                // night-refresh broadcast before restartSelf is called.
                if (ThemeUtils.getThemeMode() == 1) {
                    ThemeUtils.setThemeMode(0);
                } else {
                    ThemeUtils.setThemeMode(1);
                }
                nightModeChanged = true;
                restartSelf();
            }
        });

        // 新闻内容字体大小按钮的点击事件
        textSizeImage = (ImageView) findViewById(R.id.iv_textsize);
        // Setting 1 is the larger text that configureWebView applies, so the icon shows the
        // opposite size.
        if (coreAction.getSharedPreferencesSingleFileMgr().getInt("textsize", 0) == 1) {
            textSizeImage.setImageResource(R.mipmap.textsize2);
        } else {
            textSizeImage.setImageResource(R.mipmap.textsize_big2);
        }
        //设置按钮按下和松开的背景
        textSizeImage.setOnTouchListener(new TouchFeedbackListener());
        textSizeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据现有的字体来设置新的字体
                if (coreAction.getSharedPreferencesSingleFileMgr().getInt("textsize", 0) == 1) {
                    coreAction.getSharedPreferencesSingleFileMgr().setInt("textsize", 0);
                } else {
                    coreAction.getSharedPreferencesSingleFileMgr().setInt("textsize", 1);
                    userActionData.setUserAction(context, 20);
                }
                needRefresh = true;
                // 字体的刷新
                restartSelf();
            }
        });

        // 新闻内容有图设置按钮的点击事件
        noPicImage = (ImageView) findViewById(R.id.iv_nopic);
        // Setting 1 keeps network images blocked in onPageFinished, so 1 is the no-picture mode.
        // The icon shows the choice a tap switches to.
        if (coreAction.getSharedPreferencesSingleFileMgr().getInt("photo", 0) == 1) {
            noPicImage.setImageResource(R.mipmap.hasphoto2);
        } else {
            noPicImage.setImageResource(R.mipmap.nophoto2);
        }
        //设置按钮按下和松开的背景
        noPicImage.setOnTouchListener(new TouchFeedbackListener());
        noPicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 改变有图与无图
                if (coreAction.getSharedPreferencesSingleFileMgr().getInt("photo", 0) == 1) {
                    coreAction.getSharedPreferencesSingleFileMgr().setInt("photo", 0);
                } else {
                    coreAction.getSharedPreferencesSingleFileMgr().setInt("photo", 1);
                    userActionData.setUserAction(context, 21);
                }
                needRefresh = true;
                // The WebView cache is cleared before restartSelf so the changed image setting is
                // not hidden by cached content.
                webView.clearCache(true);
                restartSelf();
            }
        });

        // 新闻内容分享按钮的点击事件
        shareImage = (ImageView) findViewById(R.id.iv_share);
        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialShareActivity.startShare(NewsContectActivity.this, shareUrl, title, content, image, newsId);
                toolbarSetting.setVisibility(View.INVISIBLE);
            }
        });

        // These views are handled by this activity's onClick.
        findViewById(R.id.imgTextContentBack).setOnClickListener(this);
        findViewById(R.id.tvWriteCommend).setOnClickListener(this);
        findViewById(R.id.imgVSocialShare).setOnClickListener(this);

        specialListLayout = (RelativeLayout) findViewById(R.id.rlyToSpecialList);
        specialListLayout.setOnClickListener(this);

        // skipWay 5 shows the special-list link, and tapping it only finishes this page.
        if (skipWay == 5) {
            specialListLayout.setVisibility(View.VISIBLE);
        }

        unreadCommentView = (TextView) findViewById(R.id.tvUnReadCommentNum);
        unreadCommentView.setOnClickListener(this);

        // The first fetch of comments and recommendations, started after all the views they need
        // exist.
        commendPanel.load();
        recommendPanel.load(newsId);

        collectionImage = (ImageView) findViewById(R.id.imgVaddCollection);
        // collected comes from preferences in onCreate. The icon is only switched to its pressed
        // image here; the broadcast receiver handles later changes.
        if (collected) {
            collectionImage.setImageResource(R.mipmap.text_content_private_press2);
        }
        collectionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionClicked = true;
                // Passes 1 when the article is already collected and 0 otherwise. The outcome
                // comes back through the collection broadcast, not as an activity result.
                if (collected) {
                    UgcFavorActivity.start(activity, newsId, 1);
                } else {
                    UgcFavorActivity.start(activity, newsId, 0);
                }

                userActionData.setUserAction(context, 44);
            }
        });

        // 收藏状态与音乐播放状态的广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts for this newsId are applied. FAVOR_ACTION 0 marks the article
                // collected and 1 uncollected; a missing extra reads as -1 and changes nothing.
                if (TextUtils.equals("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH", intent.getAction())) {
                    int flag = intent.getIntExtra("FAVOR_ACTION", -1);
                    if (intent.getIntExtra("ID", -1) == newsId) {
                        if (flag == 0) {
                            collectionImage.setImageResource(R.mipmap.text_content_private_press2);
                            collected = true;
                        } else if (flag == 1) {
                            collectionImage.setImageResource(R.mipmap.text_content_private2);
                            collected = false;
                        }
                    }
                } else if (TextUtils.equals("com.solrovia.iimedianewsapp.BackgroundPlayerService.PLAY_ACTIVITY", intent.getAction()) || TextUtils.equals("com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE_ACTIVITY", intent.getAction())) {
                    // Play or pause events update the button only while the icon is visible and
                    // the service is bound.
                    if (musicBgImage.getVisibility() == View.VISIBLE && backgroundService != null)
                        musicButton.onStateChanged(backgroundService.playState);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH");
        filter.addAction("com.solrovia.iimedianewsapp.BackgroundPlayerService.PLAY_ACTIVITY");
        filter.addAction("com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE_ACTIVITY");
        // Registered for the lifetime of the activity and unregistered in onDestroy.
        registerReceiver(receiver, filter);

        // 粘性评论
        stickyCommendCount = (TextView) findViewById(R.id.commend_sticky);
        // Counts above 99 are capped: 150 shows as "99+" and 7 shows as "7". With zero comments
        // the badge is hidden for good.
        if (commentCount > 0) {
            if (commentCount <= 99) {
                stickyCommendCount.setText(String.valueOf(commentCount));
            } else {
                stickyCommendCount.setText("99+");
            }
        } else {
            stickyCommendHidden = true;
            stickyCommendCount.setVisibility(View.GONE);
        }

        findCommendImage = (ImageView) findViewById(R.id.imgVfindCommend);
        findCommendImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this tap the badge stays hidden even when showStickyCommend is called
                // later.
                stickyCommendHidden = true;
                stickyCommendCount.setVisibility(View.GONE);
                // 悬浮层查看评论
                userActionData.setUserAction(context, 43);
                commendPanel.scrollToComments(newsScroll);
            }
        });

        newsScroll = (NewsScroll) findViewById(R.id.sclNewsContent);
        newsScroll.setVerticalScrollBarEnabled(true);
        titleLayout = (RelativeLayout) findViewById(R.id.rlyTextContextTitle);

        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two taps less than 300 ms apart scroll the page to the top. For example, taps at
                // 1000 and 1200 ms give 200 and scroll. The first tap compares against 0 and never
                // scrolls.
                previousClickTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if (lastClickTime - previousClickTime < 300) {
                    newsScroll.smoothScrollTo(0, 0);
                }
            }
        });

        // With tips disabled, 100 keeps the tipShownCount < 1 check false, so the collection tip
        // never shows.
        if (AppUiUtils.isTipEnabled()) {
            tipShownCount = coreAction.getSharedPreferencesSingleFileMgr().getInt(SP_SHOW_TIP_COLLECTION, 0);
        } else {
            tipShownCount = 100;
        }

        newsScroll.setOnScrollListener(new NewsScroll.ScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Scrolling past 300 px slides the music icon out, and scrolling back above 300 px
                // slides it in if it should stay visible. At exactly 300 neither branch runs.
                if (y > 300 && musicButton != null && musicButton.isIconVisible()) {
                    musicButton.slideOut();
                } else if (y < 300 && musicButton != null && !musicButton.isIconVisible() && musicButton.isKeepVisible() && musicManager != null && musicManager.isPlayable(activity))
                    musicButton.slideIn();
                // Called on every scroll event, so the comment panel can page in more comments
                // once its area is on screen.
                commendPanel.loadMoreWhenVisible(newsScroll);
                // The collection tip shows at most once per stored count. It needs the page-ready
                // flag and the recommendation area on screen; the count is raised and saved right
                // away so the tip does not repeat.
                if (tipShownCount < 1) {
                    if (commendTipReady && ViewUtils.isViewVisible(newsScroll, findViewById(R.id.rlyRecommendReading))) {
                        messageHandler.sendEmptyMessageDelayed(16, 200);
                        coreAction.getSharedPreferencesSingleFileMgr().setInt(SP_SHOW_TIP_COLLECTION, ++tipShownCount);
                    }
                }
            }
        });

        leftSliderImage = (ImageView) findViewById(R.id.left_slider);
        // The left-swipe tip shows only while the stored counter is below 1, and the counter is
        // updated at once.
        if (coreAction.getSharedPreferencesFilesMgr().getTipSliderNews() < 1) {
            messageHandler.sendEmptyMessageDelayed(14, 200);
            coreAction.getSharedPreferencesFilesMgr().updateTipSliderNews();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the special-list link both just close the page, going through the
        // overridden finish.
        if (v.getId() == R.id.imgTextContentBack) {
            finish();
        } else if (v.getId() == R.id.rlyToSpecialList) {
            finish();
        } else if (v.getId() == R.id.tvUnReadCommentNum) {
            // Opens the user's comment list marked as new replies and hides the unread badge.
            Intent intent = new Intent(ActivityActions.ACTION_MY_COMMENT);
            intent.putExtra("IS_NEW_COMMENT", true);
            startActivity(intent);
            unreadCommentView.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.tvWriteCommend) {
            // A logged-out user goes to login. Otherwise the comment dialog opens with request
            // code 6, and onActivityResult passes its result to the comment panel.
            if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                    && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                Intent intent = new Intent(NewsContectActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(NewsContectActivity.this, CommendDialogActivity.class);
                intent.putExtra("newsId", newsId);
                // parentId 0 and the literal string "null" as commender mark a top-level comment
                // rather than a reply.
                intent.putExtra("parentId", 0L);
                intent.putExtra("commender", "null");
                intent.putExtra("option", "NewsContectActivity");
                startActivityForResult(intent, 6);
            }
        } else if (v.getId() == R.id.imgVSocialShare) {
            SocialShareActivity.startShare(NewsContectActivity.this, shareUrl, title, content, image, newsId);
        }
    }

    /**
     * Without a network, shows the retry tip over the local error page and starts no timer. With a
     * network, builds the article URL, shows the loading cover and progress bar, and restarts the
     * progress timer.
     */
    private void loadPage(WebView webView) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            failTipLayout.setVisibility(View.VISIBLE);
            failTipText.setText("您还未联网，请联网后点击重新加载");
            webView.loadUrl("file:///android_asset/error.html");
        } else {
            String isNight = "0";
            // 初始化日夜间模式
            if (ThemeUtils.getThemeMode() == 1) {
                // isNight follows the theme: "1" in mode 1 and "0" otherwise.
                isNight = "1";
            } else {
                isNight = "0";
            }

            // A fresh id for each load, so a retry is reported as a separate visit.
            visitId = UUID.randomUUID().toString();

            String version;
            try {
                // If the version name cannot be read, a fixed version string is sent instead.
                version = AppVersionUtils.getVersionName(activity);
            } catch (Exception e) {
                version = "3.7.7";
                e.printStackTrace();
            }
            // With the default domain and newsId 42, this gives the article action URL
            // "...news_id=42&isNight=0&user_id=...&op_from=...&visit_id=<uuid>&type=0&sn=...&version=...&app_id=1".
            webView.loadUrl(urlPrefix + newsId + "&isNight=" + isNight + "&user_id=" + ThemeUtils.getUserId(context) + "&op_from=" + opFrom + "&visit_id=" + visitId + "&type=" + webViewType + "&sn=" + sn + "&version=" + version + "&app_id=1");

            if (loadingPageLayout.getVisibility() != View.VISIBLE) {
                loadingPageLayout.setVisibility(View.VISIBLE);
            }

            if (progressBar != null && progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The old timer is cancelled first, so two timers never post ticks at the same time.
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(7);
                }
            }, 0, 500);
            // Cleared so the new load can be timed out or replaced by the error page again.
            pageFinished = false;
        }
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The bundle must not be null, since the first getInt call on it would throw. Missing ints
     * fall back to 0, except op_from, which falls back to -1.
     */
    private void parseArguments(Bundle bundle) {
        newsId = bundle.getInt("news_id", 0);
        title = bundle.getString("title");
        content = bundle.getString("content");
        image = bundle.getString("image");
        likeCount = bundle.getInt("likeCount", 0);
        dislikeCount = bundle.getInt("dislikeCount", 0);
        channelId = bundle.getInt("channel_id", 0);
        labels = bundle.getString("labels");
        opFrom = bundle.getInt("op_from", -1);
        skipWay = bundle.getInt("skip_way", 0);
        topicId = bundle.getString("topic_id");
        sn = bundle.getString("sn");

        commentCount = bundle.getInt("comment_count", 0);
        ugcId = bundle.getString("ugc_id");

        // skipWay 6 is the only case that sets the page type to 1.
        if (skipWay == 6) {
            webViewType = 1;
        }

        if (sn == null) {
            // A missing sn is replaced by a fixed value, so the page and share URLs always carry
            // one.
            sn = "2D879AE7DAAB0E06210EEE2FE7D04B1CCDA4A914209DBF7203F03A7C48FA1773A6E1C60A17CD9A653CF438F9D75CCB82";
        }

        // 未传入域名时使用默认域名
        domain = bundle.getString("domain");
        // With no domain, the default API base plus the article action path is used. A passed
        // domain is used as is, with only "?news_id=" appended.
        if ((domain == null) || TextUtils.equals(domain, "")) {
            domain = RequestURL.base("http://api.example");
            urlPrefix = domain + "/24/article.action?news_id=";
        } else {
            urlPrefix = domain + "?news_id=";
        }

        // 未传入分享链接时使用默认分享链接
        shareUrlRaw = bundle.getString("share_url");
        // A null or empty share_url is replaced by the default share action URL built from newsId
        // and sn.
        if ((shareUrlRaw == null) || TextUtils.equals(shareUrlRaw, "")) {
            shareUrl = RequestURL.base("http://api.example") + "/24/shareArticle.action?news_id=" + newsId + "&sn=" + sn;
        } else {
            shareUrl = shareUrlRaw;
        }

        //有的标题没有摘要
        if (content == null || content.equals("")) {
            // Shares need a summary, so a missing one falls back to the title.
            content = title;
        }
        //如果此时没有图片
        if (image == null || image.equals("")) {
            // A null or empty image falls back to defaultImage.
            image = defaultImage;
        }
    }

    /**
     * Turns on JavaScript with a JSInterface bridge named "android", plus DOM storage and app
     * cache. Network images start blocked so the text loads first; onPageFinished unblocks them
     * unless no-picture mode is on.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // 设置 WebView 属性, 设置液体布局
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置网页自适应手机
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSInterface(this), "android");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 初始化字体大小
        if (coreAction.getSharedPreferencesSingleFileMgr().getInt("textsize", 0) == 1) {
            // Text-size setting 1 renders the page one step larger; setting 0 leaves the WebView
            // default.
            settings.setTextSize(TextSize.LARGER);
        }
    }

    /**
     * 处理 WebView 加载进度
     */
    private void setupChromeClient() {
        // Reports real progress. Reaching 100 sets pageFinished, which stops the timeout and the
        // error handlers from replacing the page. Above 80 the real value overwrites the simulated
        // one on the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogUtils.debug(logTag, "** webview onProgressChanged:" + progress);
                if (progress >= 100) {
                    pageFinished = true;
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (progress > 80) {
                        progressBar.setProgress(progress);
                    }
                }
                super.onProgressChanged(view, progress);
            }
        });
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default result, so the WebView loads every link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Starts the load timer that onPageFinished, onReceivedError or the timeout ends.
                performanceData.startToWatch(0);
                super.onPageStarted(view, url, favicon);
                LogUtils.debug(logTag, "** webview onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Unblocks images unless no-picture mode (photo == 1) is on.
                if (coreAction.getSharedPreferencesSingleFileMgr().getInt("photo", 0) != 1) {
                    view.getSettings().setBlockNetworkImage(false);
                }
                // Records a successful load with reason "1" under this visit's id.
                performanceData.endToWatch(context, 0, true, newsId, visitId, String.valueOf(1));
                super.onPageFinished(view, url);
                newsScroll.smoothScrollTo(0, 0);
                // A one-shot timer hides the loading cover 500 ms later and cancels itself after
                // posting.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        messageHandler.sendEmptyMessage(10);
                        timer.cancel();
                    }
                }, 500);
                // One second after the page finishes, enables the music animation and the
                // collection tip.
                messageHandler.sendEmptyMessageDelayed(15, 1000);
                LogUtils.debug(logTag, "** webview onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older callback: any error before the page finishes swaps in the local error
                // page. The failure is recorded with the error code even after the page has
                // finished.
                if (!pageFinished) {
                    failTipLayout.setVisibility(View.VISIBLE);
                    view.stopLoading();
                    view.clearView();
                    view.loadUrl("file:///android_asset/error.html");
                }
                performanceData.endToWatch(context, 0, false, newsId, visitId, String.valueOf(errorCode));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Newer callback: only main-frame failures before the page finishes replace the
                // page. Failed images or scripts are recorded but leave the page as it is.
                if (!pageFinished && request.isForMainFrame()) {
                    failTipLayout.setVisibility(View.VISIBLE);
                    view.stopLoading();
                    view.clearView();
                    view.loadUrl("file:///android_asset/error.html");
                }
                performanceData.endToWatch(context, 0, false, newsId, visitId, error.toString());
            }
        });
    }

    /*****************************    COMMENT HANDLERS                         ********************************/
    @Override
    public void showStickyCommend(int... args) {
        // The badge reappears only if the user has not dismissed it and it was not hidden for zero
        // comments.
        if (stickyCommendCount != null && !stickyCommendHidden) {
            stickyCommendCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUnreadCount(int count) {
        // Shows the reply count, for example "您有新的回复(3)" for 3.
        unreadCommentView.setVisibility(View.VISIBLE);
        unreadCommentView.setText("您有新的回复(" + count + ")");
    }

    @Override
    public void replyToCommend(Commends commend) {
        // Logged-out users go to login. Otherwise the reply dialog opens with request code 6,
        // addressed to the comment's id and nickname.
        if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // Only comments whose istrue flag is set can be replied to; other comments are
            // ignored.
            if (commend != null && commend.istrue) {
                Intent intent = new Intent(activity, CommendDialogActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                intent.putExtra("option", "NewsContectActivity");
                activity.startActivityForResult(intent, 6);
            }
        }
    }

    @Override
    public void replyToSubComment(Commends subCommend) {
        if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // Same flow as replyToCommend, but without the null check, so it needs a non-null
            // comment.
            if (subCommend.istrue) {
                Intent intent = new Intent(activity, CommendDialogActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", subCommend.comment_id);
                intent.putExtra("commender", subCommend.nickname);
                intent.putExtra("option", "NewsContectActivity");
                activity.startActivityForResult(intent, 6);
            }
        }
    }

    @Override
    public void onCommendClicked(Commends commend) {
        // Nulls are filtered here before reaching replyToSubComment.
        if (commend != null) {
            replyToSubComment(commend);
        }
    }
    /******************   END OF HANDLERS **************************************************************/

    @Override
    public void setNewsList(List<News> newsList) {
        // Clears before copying, so each call replaces the list; the caller's list is never kept
        // or changed.
        this.newsList.clear();
        this.newsList.addAll(newsList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 is the comment dialog, and its result goes to the comment panel. Request 13
        // reloads the page.
        if (requestCode == 6) {
            commendPanel.onNewIntent(data);
        }
        // 重新加载页面
        else if (requestCode == 13) {
            loadPage(webView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes comments every time the page comes back to the foreground, including on the
        // first resume.
        commendPanel.refresh();
    }

    /**
     * Empty, because the page scrolls through NewsScroll rather than a list.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    /**
     * Tears down both panels, then sends at most one signal: opening the main screen when the page
     * was launched from a push, otherwise the night-refresh broadcast, otherwise a forced list
     * refresh when the text or image setting changed.
     */
    @Override
    public void finish() {
        if (commendPanel != null) {
            commendPanel.onDestory();
        }
        if (recommendPanel != null) {
            recommendPanel.onDestory();
        }
        if (coreAction.getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver()) {
            // The push flag is cleared first so the main screen is opened only once.
            coreAction.getSharedPreferencesFilesMgr().saveHasStartedFromPushReceiver(false);
            Log.v(logTag, "has started from PushReceiver, so start MainActivity");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (nightModeChanged) {
            Intent intent = new Intent();
            intent.setAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
            sendBroadcast(intent);
        } else if (needRefresh){
            Intent intent = new Intent();
            intent.setAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
            intent.putExtra("FORCE_REFRESH", true);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the page-view watch with this newsId before any cleanup.
        userActionData.endToWatch(context, 16, newsId);
        unregisterReceiver(receiver);

        if (progressTimer != null)
            progressTimer.cancel();
        // Removes every pending delayed message, such as the timeout or a tooltip, so none of them
        // reaches views after destroy.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
        Tooltip.removeAll(context);
        if (musicButton != null)
            musicButton.hideTooltip();
        // Unbinds through the application context, which is the same context bindService used.
        if (serviceConnection != null && serviceBound) {
            activity.getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
        }
        // Destroys the WebView last, after every timer that could post to it has stopped.
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Set by the collection button; no other shown code reads it.
     */
    private boolean collectionClicked = false;

    /******************    判断右滑, 随机打开一篇推荐新闻       *********************/
    private int edgeState = 1;
    /**
     * Makes sure the edge swipe opens a recommended article only once per page.
     */
    private boolean edgeTriggered = false;

    @Override
    protected void _onScrollStateChange(int scrollState, float percent) {
        // Only calls through to the superclass.
        super._onScrollStateChange(scrollState, percent);
    }

    @Override
    protected void _onEdgeTouch(int edgeFlag) {
        super._onEdgeTouch(edgeFlag);
        edgeState = edgeFlag;

        // Edge flag 2 with a non-empty recommendation list opens one article, the first time only.
        if (edgeState == 2 && (newsList != null) && (newsList.size() > 0) && !edgeTriggered) {
            edgeTriggered = true;
            Random rand = new Random();
            // nextInt(size) already lies in [0, size), so the modulo leaves it unchanged. With 5
            // items, an index from 0 to 4 is picked.
            int position = rand.nextInt(newsList.size()) % newsList.size();
            RecommendPanel.openNews(activity, newsList.get(position));
        }
    }

    @Override
    protected void _onScrollOverThreshold() {
        // Only calls through to the superclass.
        super._onScrollOverThreshold();
    }

    private void releaseWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The WebView is removed from its parent before destroy, then paused, stopped,
            // stripped of JavaScript and history, and set to null.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.onPause();
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
