/*
 * Shows one article in a WebView and runs the bottom bar that writes a comment, opens the comment
 * list, toggles the favourite state and shares the article. readIntent runs first and fills the
 * fields, because the article URL, the share URL and the fallbacks for content and image all
 * depend on the launch extras. The favourite state is first read from the local preference store.
 * After that it changes only when a collection-refresh broadcast arrives for this news id. A
 * comment written in the dialog returns through onActivityResult and is posted over the network.
 * onDestroy unregisters the receiver and tears down the WebView.
 */
package com.solrovia.iimedianewsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Network.RequestURL;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 *  图文文章显示
 */
public class PhotoNewsContentActivity extends BaseActivity {

    private static String logTag = "PhotoNewsContent";

    private Activity activity = this;

    private WebView webView;

    //发表评论
    private TextView commentInputView;
    //查看评论
    private ImageView commentsView;

    //返回
    private ImageView backView;

    //分享
    private ImageView shareView;

    //收藏
    private ImageView collectView;

    //广播
    private BroadcastReceiver commendReceiver = null;

    /**
     * Filled only by readIntent from the launch extras; the defaults there are 0 for the counts
     * and ids, and -1 for opFrom.
     */
    private int newsId;
    private String title;
    private String content;
    private String image;
    private int likeCount;
    private int dislikeCount;
    private int channelId;
    private String labels;
    private int opFrom;
    /**
     * Goes into both the article URL and the default share URL; readIntent sets a fixed constant
     * when the extra is absent.
     */
    private String sn;
    private String domain;
    /**
     * Always ends with "news_id=", so onCreate can append the id and the remaining query
     * parameters.
     */
    private String articleUrlPrefix;
    /**
     * Raw "share_url" extra; shareUrl uses it only when it is non-null and non-empty.
     */
    private String shareUrlParam;
    //分享链接
    private String shareUrl;

    /**
     * Read in the field initializer, so the application singleton must already exist when the
     * activity is constructed.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    //默认图片,图片为空时使用
    private String defaultImageUrl = RequestURL.base("http://images.example") + "/default.jpg";

    private boolean collectClicked = false;
    //当前资讯是否被收藏标志
    private boolean collected = false;

    /**
     * Times the page load: started in onPageStarted and ended in onPageFinished, both with id 0.
     */
    private PerformanceData performanceData = new PerformanceData();

    /**
     * The extra keys here must match the ones readIntent reads; for example, shareUrlParam travels
     * under "share_url" and newsId under "news_id".
     */
    public static Intent createIntent(Context context, int newsId, String title, String content, String image,
                                      int likeCount, int dislikeCount, int channelId, String labels, int opFrom,
                                      String sn, String domain, String shareUrlParam) {
        Intent intent = new Intent(context, PhotoNewsContentActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("image", image);
        intent.putExtra("likeCount", likeCount);
        intent.putExtra("dislikeCount", dislikeCount);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("labels", labels);
        intent.putExtra("op_from", opFrom);
        intent.putExtra("sn", sn);
        intent.putExtra("domain", domain);
        intent.putExtra("share_url", shareUrlParam);
        return intent;
    }

    public static void start(Context context, int newsId, String title, String content, String image,
                              int likeCount, int dislikeCount, int channelId, String labels, int opFrom,
                              String sn, String domain, String shareUrlParam) {
        context.startActivity(createIntent(context, newsId, title, content, image,
                likeCount, dislikeCount, channelId, labels, opFrom, sn, domain, shareUrlParam));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_news_content);

        // Must come before the URL is built and before the favourite lookup, since both use newsId
        // and the derived fields.
        readIntent(getIntent());

        //通过本地收藏中查找该ID并比较,判断是否被收藏
        if( coreAction.getSharedPreferencesFilesMgr().getUserCollectionInfo(newsId) == 1) {
            collected = true;
        }

        commentInputView = (TextView) findViewById(R.id.tvPhotoWriteCommend);
        commentsView = (ImageView) findViewById(R.id.imgVPhotofindCommend);
        collectView = (ImageView) findViewById(R.id.imgVPhotoaddCollection);
        shareView = (ImageView) findViewById(R.id.imgVPhotoSocialShare);

        backView = (ImageView) findViewById(R.id.imgPhotoNewsBack);
        webView = (WebView) findViewById(R.id.web4PhotoNewsEntity);

        // Example with no domain extra, newsId 42 and opFrom -1: the prefix is the base host plus
        // "/24/article.action?news_id=", giving
        // "...?news_id=42&user_id=<id>&op_from=-1&sn=<sn>&app_id=1".
        webView.loadUrl(articleUrlPrefix + newsId + "&user_id=" + ThemeUtils.getUserId(activity)
                + "&op_from=" + opFrom
                + "&sn=" + sn
                + "&app_id=1"
        );
        configureWebSettings();
        setupChromeClient();
        setupWebViewClient();

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //输入编辑评论
        commentInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either login flag is enough. Without one, the login screen opens and no result
                // is awaited, so nothing is posted.
                if( coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                        || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
                    Intent intent = new Intent(PhotoNewsContentActivity.this, CommendDialogActivity.class);
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("parentId", 0l);            //发表评论时父评论ID为0
                    intent.putExtra("commender", "null");
                    intent.putExtra("option", "NewsContectActivity");
                    // Request code 6 is the value onActivityResult checks before it reads the
                    // returned comment.
                    startActivityForResult(intent, 6);
                }else {
                    Intent intent = new Intent(PhotoNewsContentActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //查看已有评论
        commentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the display fields; opFrom, sn, domain and the share URL are not
                // forwarded.
                PhotoCommendsActivity.start(PhotoNewsContentActivity.this, newsId, title, content, image,
                        likeCount, dislikeCount, channelId, labels);
            }
        });

        //添加收藏
        if(collected) {
            // Sets the filled icon for the initial state; all later icon changes go through the
            // broadcast receiver.
            collectView.setImageResource(R.mipmap.text_content_private_press2);
        }

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectClicked = true;
                // Passes 1 to cancel or 0 to add. The icon and collected are not touched here;
                // they change only when the refresh broadcast for this id arrives.
                if(collected) {
                    //取消收藏
                    UgcFavorActivity.start(activity, newsId, 1);
                } else {
                    UgcFavorActivity.start(activity, newsId, 0);
                }

            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialShareActivity.startShare(PhotoNewsContentActivity.this, shareUrl, title, content, image, newsId);
            }
        });

        // Broadcasts for other news ids are ignored. FAVOR_ACTION 0 marks the article collected
        // and 1 marks it uncollected; a missing extra (-1) or any other value changes nothing.
        commendReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH".equals(intent.getAction())) {
                    int action = intent.getIntExtra("FAVOR_ACTION", -1);
                    int id = intent.getIntExtra("ID",-1);
                    if(id == PhotoNewsContentActivity.this.newsId) {
                        if(action == 0) {
                            collectView.setImageResource(R.mipmap.text_content_private_press2);
                            collected = true;
                        } else if(action == 1) {
                            collectView.setImageResource(R.mipmap.text_content_private2);
                            collected = false;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH");
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        this.registerReceiver(commendReceiver, intentFilter);
    }

    /**
     * Copies the launch extras into fields and applies the fallbacks that the URL building and
     * sharing rely on.
     */
    private void readIntent(Intent intent) {
        newsId = intent.getIntExtra("news_id", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        image = intent.getStringExtra("image");
        likeCount = intent.getIntExtra("likeCount", 0);
        dislikeCount = intent.getIntExtra("dislikeCount", 0);
        channelId = intent.getIntExtra("channel_id", 0);
        labels = intent.getStringExtra("labels");
        opFrom = intent.getIntExtra("op_from", -1);
        sn = intent.getStringExtra("sn");
        if (sn == null) {
            sn = "2D879AE7DAAB0E06210EEE2FE7D04B1CCDA4A914209DBF7203F03A7C48FA1773A6E1C60A17CD9A653CF438F9D75CCB82";
        }
        domain = intent.getStringExtra("domain");
        // A non-empty domain is used as the full page address, and only "?news_id=" is appended to
        // it.
        if (domain != null && !TextUtils.equals(domain, "")) {
            articleUrlPrefix = domain + "?news_id=";
        } else {
            // Fallback host; the path "/24/article.action" is added here, whereas a supplied
            // domain gets no path.
            domain = RequestURL.base("http://api.news.example");
            articleUrlPrefix = domain + "/24/article.action?news_id=";
        }
        shareUrlParam = intent.getStringExtra("share_url");
        if (shareUrlParam != null && !TextUtils.equals(shareUrlParam, "")) {
            shareUrl = shareUrlParam;
        } else {
            // Default share link built from the same id and sn as the article URL, for example
            // ".../24/shareArticle.action?news_id=42&sn=<sn>".
            shareUrl = RequestURL.base("http://api.news.example") + "/24/shareArticle.action?news_id=" + newsId + "&sn=" + sn;
        }
        // An empty body falls back to the title for sharing and the comment list; if title is also
        // missing, content stays null.
        if (content == null || content.equals("")) {
            content = title;
        }
        // The share screen and the comment list always get an image URL, the default one when none
        // was passed.
        if (image == null || image.equals("")) {
            image = defaultImageUrl;
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebSettings(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //使用内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //显示缩放控件
        webSettings.setDisplayZoomControls(true);

        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //先阻塞网络图片加载,页面加载完成后再放开
        webSettings.setBlockNetworkImage(true);

        //使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache and DOM storage let the page keep data between loads.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only delegates to the default progress handling; no progress is shown.
     */
    private void setupChromeClient() {
       webView.setWebChromeClient(new WebChromeClient(){
           @Override
           public void onProgressChanged(WebView view, int newProgress) {
               super.onProgressChanged(view, newProgress);
           }
       });
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Default behaviour, so links inside the page keep loading in this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on every page start, including in-page navigations, so each load restarts
                // the timer.
                performanceData.startToWatch(0);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成后恢复加载网络图片
                view.getSettings().setBlockNetworkImage(false);
                // Paired with startToWatch(0) above; the true flag is passed through to
                // PerformanceData.
                performanceData.endToWatch(PhotoNewsContentActivity.this, 0, true);
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发表评论对话框返回的评论
        Commends commend = requestCode == 6 && data != null ? (Commends) data.getSerializableExtra("mcommend") : null;
        // A comment with empty text is dropped without a request. Success and failure both end in
        // a toast, and the failure text comes from ErrorMessages.
        if (commend != null && !TextUtils.isEmpty(commend.content)) {
            NetRequests.postComment(this, newsId, commend, new UICallbackListener<CommentId>() {
                @Override
                public void onSuccess(CommentId data) {
                    Toast.makeText(PhotoNewsContentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Toast.makeText(PhotoNewsContentActivity.this, ErrorMessages.getMessage(errorCode, msg), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void finish() {
        // 如果是从推送启动的界面，则切换到主界面
        if (coreAction.getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver()) {
            coreAction.getSharedPreferencesFilesMgr().saveHasStartedFromPushReceiver(false);
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the WebView is released; this matches the registration in onCreate.
        unregisterReceiver(commendReceiver);
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Detaches the WebView from its parent before destroy. The field is then set to null, so a
     * second call does nothing.
     */
    private void releaseWebView() {
        if(webView != null) {
            ViewParent parent = webView.getParent();
            if(parent != null) {
                ((ViewGroup)parent).removeView(webView);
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
