/*
 * Shows one web page, given as the "url" extra, in a WebView with a progress bar. start packs the
 * URL into the intent; onCreate reads it, starts the load and then installs settings and two
 * clients. The chrome client drives the progress bar. The view client keeps link navigation inside
 * the WebView and unblocks images once a page finishes. onDestroy detaches and destroys the
 * WebView.
 */
package com.solrovia.iimedianewsapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solrovia.iimedianewsapp.R;

public class WebDetailActivity extends AppCompatActivity {
    private Context context = this;
    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     *
     * @param context 上下文
     * @param url 要访问的网址
     */
    public static void start(Context context,String url){
        Intent intent = new Intent(context,WebDetailActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        // Null when the activity was started without the "url" extra.
        url = getIntent().getStringExtra("url");
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webview);
        //加载链接
        webView.loadUrl(url);
        configureSettings(webView);
        setChromeClient(webView);
        setWebClient(webView);
    }
    /**
     * 设置 WebView 参数
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureSettings(WebView webView) {
        // webview setting
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back so the page text lays out first. onPageFinished lifts the
        // block.
        settings.setBlockNetworkImage(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * 设置 WebView 的 ChromeClient
     */
    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100. At 40 the bar is shown and set to 40; at 100 it
                // is hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 设置 WebView 的 WebClient
     */
    private void setWebClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load each clicked link itself instead of
                // handing it to another app.
                return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The settings object belongs to the WebView, so once lifted the block stays off
                // for later pages in the same view.
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }
        });
    }


    @Override
    protected void onDestroy(){
        releaseWebView();
        super.onDestroy();
    }

    /**
     *  释放 WebView
     */
    private void releaseWebView(){
        if(webView!=null){
            // The WebView is detached from its parent before being paused, stopped, stripped of
            // JavaScript and history, and destroyed. Setting the field to null makes a second call
            // do nothing.
            ViewParent parent = webView.getParent();
            if(parent!=null){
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
