/*
 * Shows the link passed in the launch intent in a WebView, with share, feedback and back buttons
 * above it. While the page loads, a Timer sends message 7 to progressHandler every 500 ms; the
 * handler moves the progress bar forward in shrinking steps and cancels the timer once the value
 * reaches 90. The WebChromeClient then shows real progress above 80 and hides the bar at 100.
 * Network images stay blocked until the WebViewClient sees the page finish, and onDestroy detaches
 * and destroys the WebView.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrinix.appbase.activity.BaseActivity2;
import com.solrovia.iimedianewsapp.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 展示 广告链接的页面
 */
public class AdWebActivity extends BaseActivity2 {
    private Context appContext = this;
    private Activity activity = this;
    private WebView webView;
    private TextView shareView;
    private TextView feedbackView;
    private ImageView backButton;

    private String url;
    private String title;
    private String content;
    private String image;
    private int itemId;

    private ProgressBar progressBar;
    private Timer progressTimer;
    /**
     * Simulated progress value. From 20 with a step of 20, the ticks show 20, 38, 54, 68 and 80;
     * the next value is 90, which stops the timer.
     */
    private int progress = 20;
    /**
     * The step shrinks by 2 on each tick while it is at least 5, so the bar slows down as it
     * fills.
     */
    private int progressStep = 20;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * TimerTask's background thread can send messages here and the progress bar is only touched on
     * the UI thread.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    if (progress >= 90) {
                        // The timer is cancelled and the value reset to 20 without drawing 90, so
                        // the bar stays at its last shown value until the chrome client reports
                        // more than 80.
                        progressTimer.cancel();
                        progress = 20;
                        break;
                    }
                    progressBar.setProgress(progress);
                    if (progressStep >= 5) {
                        progressStep = progressStep - 2;
                    }
                    progress = progress + progressStep;
                    break;
            }
        }
    };

    public static void launch(Context context, String url, String title, String content, String imgUrl, int itemId) {
        context.startActivity(createIntent(context, url, title, content, imgUrl, itemId));
    }

    /**
     * The extra keys "URL", "title", "content", "image" and "id" must match the keys that onCreate
     * reads back.
     */
    public static Intent createIntent(Context context, String url, String title, String content, String imgUrl, int itemId) {
        Intent intent = new Intent(context, AdWebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("image", imgUrl);
        intent.putExtra("id", itemId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);

        url = getIntent().getStringExtra("URL");
        // Without a URL the activity closes before any view is looked up. webView stays null,
        // which releaseWebView handles when onDestroy runs.
        if (url == null) {
            finish();
            return;
        }

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        image = getIntent().getStringExtra("image");
        itemId = getIntent().getIntExtra("id", 0);

        shareView = (TextView) findViewById(R.id.web_share);
        // Sharing needs both a title and a content text. INVISIBLE rather than GONE keeps the
        // button's space in the layout.
        if (title != null && content != null){
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialShareActivity.startShareWithType(activity, url, title, content, image, itemId, 1);
                }
            });
        }
        else{
            shareView.setVisibility(View.INVISIBLE);
        }
        feedbackView = (TextView) findViewById(R.id.web_feedback);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        backButton = (ImageView) findViewById(R.id.web_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        webView = (WebView) findViewById(R.id.ad_webview);
        webView.loadUrl(url);

        // The bar is made visible again in case the layout starts it hidden.
        if ((progressBar != null) && (progressBar.getVisibility() == View.INVISIBLE)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressTimer = new Timer();
        // The first tick runs at once (delay 0), then every 500 ms until the handler cancels the
        // timer.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(7);
            }
        }, 0, 500);

        // 设置web属性
        configureWebSettings();

        setupChromeClient();

        setupWebViewClient();
    }

    private void configureWebSettings() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 优化webView
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // setupWebViewClient turns this blocking off again in onPageFinished.
            webSettings.setBlockNetworkImage(true); // 设置true后不自动显示图片,加快网页加载,待网页加载完成后再将它设为false

        webSettings.setDomStorageEnabled(true);
    }

    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is removed from the layout entirely.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Reports of 80 or less are ignored, so the timer's simulated values are not
                    // pulled backwards. For example, a report of 60 leaves the bar alone, and a
                    // report of 85 sets it to 85.
                    if (progress > 80) {
                        progressBar.setProgress(progress);
                    }
                }
                super.onProgressChanged(webView, progress);
            }
        });
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The superclass returns false, so the WebView itself loads every link tapped
                // inside the page.
                return super.shouldOverrideUrlLoading(view, url);
            }

             @Override
             public void onPageStarted(WebView view, String url, Bitmap favicon) {
                 super.onPageStarted(view, url, favicon);
             }

             @Override
             public void onPageFinished(WebView view, String url) {
                 // Images blocked at setup (see configureWebSettings) are fetched only after the
                 // page has finished.
                 view.getSettings().setBlockNetworkImage(false);
                 super.onPageFinished(view, url);
             }
        });
    }

    @Override
    protected void onDestroy() {
        releaseWebView();

        super.onDestroy();
    }

    /**
     * The WebView is removed from its parent before it is paused, stopped and destroyed, so the
     * view tree no longer refers to a destroyed view. The field is then cleared, and a second call
     * does nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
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
