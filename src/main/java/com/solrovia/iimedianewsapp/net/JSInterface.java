/*
 * Exposes methods that page JavaScript can call through a WebView. Each call becomes a message on
 * the owning activity's actionHandler, so the work runs on that handler's looper rather than on
 * the JavaScript bridge thread.
 */
package com.solrovia.iimedianewsapp.net;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.solrovia.iimedianewsapp.activity.NewsContectActivity;

public class JSInterface {
    private NewsContectActivity webViewActivity;

    public JSInterface(NewsContectActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @JavascriptInterface
    public void gotoRegister() {
        // Both null checks make the call a silent no-op when the activity reference or its handler
        // is missing, and nothing is reported back to the page.
        if (this.webViewActivity != null) {
            if (this.webViewActivity.actionHandler != null) {
                this.webViewActivity.actionHandler.sendEmptyMessage(12);
            }
        }
    }

    @JavascriptInterface
    public void gotoUgcDetail() {
        if (this.webViewActivity != null) {
            if (this.webViewActivity.actionHandler != null) {
                this.webViewActivity.actionHandler.sendEmptyMessage(17);
            }
        }
    }

    @JavascriptInterface
    public void gotoImageDetail(String json) {
        if (this.webViewActivity != null) {
            if (this.webViewActivity.actionHandler != null) {
                // Unlike the two calls without arguments, this one carries the page's JSON string
                // unchanged in obj, for the handler to read under code 22.
                Message msg = new Message();
                msg.what = 22;
                msg.obj = json;
                this.webViewActivity.actionHandler.sendMessage(msg);
            }
        }
    }
}
