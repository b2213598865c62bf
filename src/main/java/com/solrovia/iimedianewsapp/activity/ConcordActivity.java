/*
 * Displays a web page, built from RequestURL.base and the agreement path, in a WebView with a back
 * button. onCreate starts the load and installs the settings and both clients. The view client
 * times the load with PerformanceData from page start to page finish and lets network images load
 * only once the page has finished. onDestroy tears the WebView down before the activity itself is
 * destroyed.
 */
package com.solrovia.iimedianewsapp.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.analysis.PerformanceData;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.model.Network.RequestURL;

public class ConcordActivity extends BaseActivity2 {
	private WebView webView;
	private ImageView backButton;
	private PerformanceData performanceData = new PerformanceData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concord);

		backButton = (ImageView) findViewById(R.id.imgConcordBack);

		webView = (WebView) findViewById(R.id.wvConcord);
		webView.loadUrl(RequestURL.base("http://api.example") + "/24/agreement.html");
		initWebSettings();
		initWebChromeClient();
		initWebViewClient();
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConcordActivity.this.finish();
			}
		});

	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebSettings() {
		// 对WebView进行设置
		WebSettings webSettings = webView.getSettings();
		// 设置自适应屏幕，两者合用
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
		webSettings.setJavaScriptEnabled(true); // 支持js

		// 缩放控件
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置加载优先级
		webSettings.setBlockNetworkImage(true); // 页面加载完成前先不加载网络图片
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
		webSettings.setAppCacheEnabled(true); // 启用WebView的本地缓存
		webSettings.setDomStorageEnabled(true); // 启用storage

	}

	private void initWebChromeClient() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	private void initWebViewClient() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public
			boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Defers to the default, which lets this WebView load the link itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Start and end both use watch id 0, so each page's start is paired with its
				// finish.
				performanceData.startToWatch(0);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Network images were blocked in initWebSettings so the page text renders first;
				// unblocking them here lets the images load.
				WebSettings webSettings = view.getSettings();
				webSettings.setBlockNetworkImage(false);
				performanceData.endToWatch(ConcordActivity.this, 0, true);
				super.onPageFinished(view, url);
			}

		});
	}

	@Override
	protected void onDestroy() {
		releaseWebView();
		super.onDestroy();
	}

	// 释放WebView
	private void releaseWebView() {
		// The WebView is detached from its parent before destroy is called; the field is then
		// nulled, so a second call does nothing.
		if (webView != null) {
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.onPause(); // 暂停网页中正在播放的视频
			webView.stopLoading(); // 停止加载
			webView.getSettings().setJavaScriptEnabled(false); // 禁用JS脚本
			webView.clearHistory(); // 清除历史

			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

	}
}
