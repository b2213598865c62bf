/*
 * A full-screen activity hosts FragmentNewsImageDetail and passes it the news and image fields
 * packed by intentTo. Share and download actions are handled by an IImageDetailAction, which is
 * kept in a static field rather than in the intent. That field is set just before the activity
 * starts and cleared in onDestroy. Permission results are forwarded to AppPermissionUtils.
 */
package com.obrozo.commonbiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elrinix.appbase.activity.CommonFragmentActivity;
import com.elrinix.appbase.permission.AppPermissionUtils;
import com.obrozo.commonbiz.fragment.FragmentNewsImageDetail;

public class NewsImageDetailActivity extends CommonFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-to-go-back is turned off for this screen.
        setSwipeBackEnable(false);//设置不可滑动
        Intent intent = getIntent();
        // The whole bundle built in intentTo is handed to the fragment unchanged.
        setDefaultFragment(FragmentNewsImageDetail.getInstance(intent.getBundleExtra("NEWS_IMAGE_INFO")));
    }


    /**
     * Static because a callback object cannot be put in an Intent. A later intentTo call replaces
     * the value stored here.
     */
    private static IImageDetailAction iImageDetailAction;

    /**
     * 保存回调并打开图片详情页，回调在onDestroy时置空
     */
    public static void intentTo(Context context, int news_id, String imgsrc, String url, String title, String content, String image, IImageDetailAction iImageDetailAction) {
        // Stored before startActivity, so the value is already set by the time the new instance
        // reads it.
        NewsImageDetailActivity.iImageDetailAction = iImageDetailAction;
        Intent intent = new Intent(context, NewsImageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", news_id);
        bundle.putString("imgsrc", imgsrc);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("image", image);
        intent.putExtra("NEWS_IMAGE_INFO", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call runs first, then AppPermissionUtils.handlePermissionResult receives the
        // same request code and arrays.
        AppPermissionUtils.handlePermissionResult(requestCode, permissions, grantResults);
    }

    public interface IImageDetailAction {
        void onShare(Activity activity, String title, String content, String url, String image, int news_id);

        void onDownload(Activity activity, String image, String imgsrc);


    }

    @Override
    protected void onDestroy() {
        // Cleared here so the static field does not keep the callback after the screen is gone.
        iImageDetailAction = null;
        super.onDestroy();
    }

    /**
     * An instance accessor for the static callback; it returns null once onDestroy has run.
     */
    public IImageDetailAction getImageDetailAction() {
        return iImageDetailAction;
    }
}
