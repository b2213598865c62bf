/*
 * Shows a pop-up sheet of share targets for one link and sends the link, title, text and thumbnail
 * to the tapped platform. The caller starts it through the static helpers, which put the values in
 * intent extras; onCreate reads them into fields that every click listener reads. WeChat, QQ,
 * QZone and Tencent Weibo go through one Umeng ShareAction path, Sina Weibo goes through
 * SinaShareHelper, and copy and email use the clipboard and a system chooser. Closing always goes
 * through dismissPopup, which plays the close animation on a Handler and finishes the activity
 * when it ends.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.social.sina.SinaShareHelper;
import com.solrovia.iimedianewsapp.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.solrovia.model.Network.RequestURL;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SocialShareActivity extends BaseActivity implements IWeiboHandler.Response {

    /**
     * Both fields are this activity, kept for use inside anonymous listeners, where a bare this
     * would mean the listener.
     */
    private Context context = this;
    private Activity activity = this;
    private TextView deleteView, cancelView;
    /**
     * Filled once by readIntentExtras; the click listeners read these fields when tapped, not when
     * they are registered.
     */
    private String shareContent, shareUrl, shareTitle, shareImage;
    /**
     * shareType comes from the "type" extra and is 0 when the caller used createIntent, which
     * leads to the default branch in each listener.
     */
    private int shareId, shareType;
    private IWeiboShareAPI mWeiboShareAPI = null;
    private SinaShareHelper sinaShareHelper;
    private String defaultImageUrl = RequestURL.base("http://images.example") + "/10001e369562bd36cf41efaaa545ba308226e8bd7588b2eb4938008138fc4c22d15d0";
    private RelativeLayout popupLayout;
    /**
     * False until the window first gains focus; later focus gains are read as a return from
     * another app, and they close the pop-up.
     */
    private boolean hasFocusedBefore = false;
    private UserActionData userActionData = new UserActionData();
    private PerformanceData performanceData = new PerformanceData();
    /**
     * Stays -1 until a target is tapped; each listener sets its own code (WeChat friend 0, moments
     * 1, Sina 2, QQ 3, QZone 4, email 5, copy 6, Tencent 7) before building the link.
     */
    private int platformId = -1;

    /**
     * Builds the intent without a "type" extra, so readIntentExtras reads type 0, which appends
     * platform_id and uses the default title prefix.
     */
    public static Intent createIntent(Context context, String url, String title,
                                      String content, String imgUrl, int id) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("image", imgUrl);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Same extras as createIntent plus "type"; 1 leaves the link unchanged and 2 marks a topic
     * share, which gets the topic title prefix and always uses the default image.
     */
    public static Intent createIntentWithType(Context context, String url, String title,
                                      String content, String imgUrl, int id, int type) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("image", imgUrl);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Starts the sheet with a fade so it appears over the caller; finish() uses the same fade when
     * it closes.
     */
    public static void startShare(Activity activity, String url, String title,
                                  String content, String imgUrl, int id) {
        activity.startActivity(createIntent(activity, url, title, content, imgUrl, id));
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    public static void startShareWithType(Activity activity, String url, String title,
                                  String content, String imgUrl, int id, int type) {
        activity.startActivity(createIntentWithType(activity, url, title, content, imgUrl, id, type));
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_share);

        // initSinaShare must run before any Weibo result reaches onNewIntent, which ignores
        // results while mWeiboShareAPI is null.
        initViews();
        initSinaShare();
        readIntentExtras(getIntent());

        ImageView imgVWecharCycle, imgVWechar, imgVSina, imgVQQZone, imgVQQFriends, imgVTecentWeibo, imgVcopy, imgVemail;

        imgVWecharCycle = findViewById(R.id.imgVWecharCycle);//微信朋友圈
        imgVWechar = findViewById(R.id.imgVWechar);//微信好友
        imgVSina = findViewById(R.id.imgVSina);//新浪微博
        imgVQQZone = findViewById(R.id.imgVQQZone);//QQ空间
        imgVQQFriends = findViewById(R.id.imgVQQFriends);//QQ好友
        imgVTecentWeibo = findViewById(R.id.imgVTecentWeibo);//腾讯微博
        imgVcopy = findViewById(R.id.imgVcopy);//复制链接
        imgVemail = findViewById(R.id.imgVemail);//发送邮件
        //oppo、vivo 渠道隐藏新浪微博和邮件分享
        if (TextUtils.equals("xiaomi", "oppo") || TextUtils.equals("xiaomi", "vivo")) {
            findViewById(R.id.layout_sina).setVisibility(View.GONE);
            findViewById(R.id.layout_email).setVisibility(View.GONE);
        }

        // The open animation plays at once; the close animation in the Handler runs on the same
        // layout.
        popupLayout = (RelativeLayout) findViewById(R.id.XuanZeShareRelativeLayout);
        popupLayout.setBackgroundResource(ThemeUtils.getPopupBackground(ThemeUtils.getCurrentTheme()));
        Animation animation = AnimationUtils.loadAnimation(SocialShareActivity.this,R.anim.popup_open);
        popupLayout.startAnimation(animation);


        imgVWecharCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the default branch the code appends "&platform_id=1" with an ampersand, so
                // shareUrl is expected to already contain a query; for example "a?id=5" becomes
                // "a?id=5&platform_id=1".
                platformId = 1;
                if (shareType == 1) {
                    shareToWeixinCircle(shareUrl,
                            shareTitle,
                            shareContent,
                            shareImage);
                } else if (shareType == 2) {
                    // Type 2 adds the topic marker before the title, while the default branch
                    // below asks AppUiUtils for the prefix.
                    shareToWeixinCircle(shareUrl + "&platform_id=" + platformId,
                            "【专题】" + shareTitle,
                            shareContent,
                            shareImage);
                } else {
                    shareToWeixinCircle(shareUrl + "&platform_id=" + platformId,
                            AppUiUtils.getTitlePrefix() + shareTitle,
                            shareContent,
                            shareImage);
                }

                userActionData.setUserAction(context, 46);
            }
        });
        imgVWechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformId = 0;
                if (shareType == 1) {
                    shareToWeixin(shareUrl,
                            shareTitle,
                            shareContent,
                            shareImage);
                } else if (shareType == 2) {
                    shareToWeixin(shareUrl + "&platform_id=" + platformId,
                            "【专题】" + shareTitle,
                            shareContent,
                            shareImage);
                } else {
                    shareToWeixin(shareUrl + "&platform_id=" + platformId,
                            AppUiUtils.getTitlePrefix() + shareTitle,
                            shareContent,
                            shareImage);
                }

                userActionData.setUserAction(context, 45);
            }
        });
        imgVSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformId = 2;
                if (shareType == 1) {
                    shareViaSina(shareUrl,
                            shareTitle,
                            shareContent,
                            shareImage);
                } else if (shareType == 2) {
                    shareViaSina(shareUrl + "&platform_id=" + platformId,
                            "【专题】" + shareTitle,
                            shareContent,
                            shareImage);
                } else {
                    shareViaSina(shareUrl + "&platform_id=" + platformId,
                            AppUiUtils.getTitlePrefix() + shareTitle,
                            shareContent,
                            shareImage);
                }

                userActionData.setUserAction(context, 48);
            }
        });

        // QZone, QQ and Tencent Weibo keep the title as given for every type; only the platform_id
        // suffix depends on shareType.
        imgVQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformId = 4;
                if (shareType == 1) {
                    shareToQZone(shareUrl,
                            shareTitle,
                            shareContent,
                            shareImage);
                } else {
                    shareToQZone(shareUrl + "&platform_id=" + platformId,
                        shareTitle,
                        shareContent,
                        shareImage);
                }

                userActionData.setUserAction(context, 49);
            }
        });


        imgVQQFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformId = 3;
                if (shareType == 1) {
                    shareToQQ(shareUrl,
                            shareTitle,
                            shareContent,
                            shareImage);
                } else {
                    shareToQQ(shareUrl + "&platform_id=" + platformId,
                            shareTitle,
                            shareContent,
                            shareImage);
                }

                userActionData.setUserAction(context, 47);
            }
        });
        imgVTecentWeibo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        platformId = 7;
                        if (shareType == 1) {
                            shareToTencent(shareUrl,
                                    shareTitle,
                                    shareContent,
                                    shareImage);
                        } else {
                            shareToTencent(shareUrl + "&platform_id=" + platformId,
                                shareTitle,
                                shareContent,
                                shareImage);
                        }
                        userActionData.setUserAction(context, 52);
                    }
                });
        imgVcopy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        platformId = 6;
                        // The clipboard gets the same link the other targets would send: the bare
                        // URL for type 1, otherwise the URL with "&platform_id=6".
                        final ClipboardManager mm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData textCd;
                        if (shareType == 1) {
                            textCd = ClipData.newPlainText("label", (shareUrl));
                        } else {
                            textCd = ClipData.newPlainText("label", (shareUrl + "&platform_id=" + platformId));
                        }
                        mm.setPrimaryClip(textCd);
                        Toast.makeText(SocialShareActivity.this, "已放入剪切板", Toast.LENGTH_SHORT).show();

                        // Copying opens no other app, so the sheet is closed here instead of
                        // through the focus-return path in onWindowFocusChanged.
                        dismissPopup();
                        userActionData.setUserAction(context, 51);

                    }
                });
        imgVemail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        platformId = 5;
                        // Subject is the raw title without any prefix; the body is the link, a
                        // blank line, then shareContent.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("plain/text");
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
                        if (shareType == 1) {
                            i.putExtra(android.content.Intent.EXTRA_TEXT, (shareUrl + "\n\n" + shareContent));
                        } else {
                            i.putExtra(android.content.Intent.EXTRA_TEXT, (shareUrl + "&platform_id=" + platformId + "\n\n" + shareContent));
                        }
                        // The chooser lets the user pick the mail app; the sheet is dismissed
                        // right away instead of waiting for that app to return.
                        startActivity(Intent.createChooser(i, "请选择邮件发送软件"));

                        dismissPopup();
                        userActionData.setUserAction(context, 50);

                    }
                });
    }

    /**
     * Copies the extras into fields and fills gaps so every share has text and an image.
     */
    private void readIntentExtras(Intent intent) {
        shareUrl = intent.getStringExtra("url");
        shareTitle = intent.getStringExtra("title");
        shareContent = intent.getStringExtra("content");
        shareImage = intent.getStringExtra("image");
        shareId = intent.getIntExtra("id", 0);
        shareType = intent.getIntExtra("type", 0);// 1 不附加 platform_id，2 专题

        // Empty or missing content falls back to the title, so the description is never empty when
        // a title was passed.
        if (shareContent == null || shareContent.equals("")) {
            shareContent = shareTitle;
        }

        // A missing image or any type 2 share uses defaultImageUrl; for example a topic share with
        // its own image still shows the default.
        if (shareImage == null || shareImage.equals("") || shareType == 2) {
            shareImage = defaultImageUrl;
        }

        // Recorded once per open, keyed by the "id" extra, which is 0 when the caller passed none.
        performanceData.recordAction(context, 9, shareId);
    }

    /**
     * Both buttons only dismiss the pop-up; they differ in the user action code they log (54 and
     * 53).
     */
    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tvSocialShareCancel);
        deleteView = (TextView) findViewById(R.id.tvChooseShareDel);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                userActionData.setUserAction(context, 54);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                userActionData.setUserAction(context, 53);
            }
        });
    }

    /**
     * Every close goes through message 0 so that the close animation plays before finish();
     * calling finish() directly would skip it.
     */
    private void dismissPopup() {
        handler.sendEmptyMessage(0);
    }

    /**
     * The first focus gain after opening only sets the flag. A later one means the user came back,
     * for example from WeChat after sharing, and the sheet then closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (hasFocusedBefore) {
                dismissPopup();
            }
            hasFocusedBefore = true;
        }
    }

    /**
     * Handles two messages: 0 starts the close animation, and 1, sent when that animation ends,
     * finishes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Animation animation = AnimationUtils.loadAnimation(
                            SocialShareActivity.this, R.anim.popup_close);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Finishing from the end callback lets the close animation run to the
                            // end before the activity goes.
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    popupLayout.startAnimation(animation);
                    // Visibility is set right after startAnimation, so the layout stays hidden
                    // once the animation is done.
                    popupLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // Case 1 has no break and falls into default, which only breaks, so the
                    // fall-through has no further effect.
                    finish();
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The returned API is kept for onNewIntent, while the helper itself does the Sina share and is
     * released in onDestroy.
     */
    private void initSinaShare() {
        sinaShareHelper = new SinaShareHelper();
        mWeiboShareAPI = sinaShareHelper.init(this);
    }


    /**
     * The Weibo client comes back to this activity with a new intent, so results arrive here and
     * not through onActivityResult.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 接收微博客户端返回的分享结果，结果回调到 onResponse
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    /**
     * 处理微博客户端返回的分享结果。
     *
     * @param baseResponse 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only error codes 0, 1 and 2 produce a toast; any other code or a null response is
        // ignored without a message.
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(context, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(context, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // The failure toast adds the SDK's errMsg after the resource text, so the user
                    // sees the reason the client gave.
                    Toast.makeText(context,
                            getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    // -----------------------开始分享--------------------------

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // One listener instance serves every Umeng platform, so all targets report success,
        // failure and cancel with the same toasts; onStart shows nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The Throwable's message is added to the failure text as it is; if it has no message,
            // "null" is added.
            Toast.makeText(context, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();

        }
    };
    //通用分享
    private void shareWithMedia(SHARE_MEDIA share_media, String shareUrl, String shareTitle, String shareContent, String shareImage) {
        UMImage image = new UMImage(context, shareImage);
        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(image);
        web.setDescription(shareContent);
        web.setTitle(shareTitle);
        new ShareAction(activity).withMedia(web)
                   .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * The five helpers below differ only in the SHARE_MEDIA target passed to shareWithMedia; the
     * link and title are already built by the caller.
     */
    private void shareToQQ(String shareUrl, String shareTitle, String shareContent, String shareImage) {
        shareWithMedia(SHARE_MEDIA.QQ, shareUrl, shareTitle, shareContent, shareImage);
    }


    private void shareToWeixinCircle(String shareUrl, String shareTitle, String shareContent, String shareImage) {
        shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareTitle, shareContent, shareImage);
    }

    private void shareToWeixin(String shareUrl, String shareTitle, String shareContent, String shareImage) {
        shareWithMedia(SHARE_MEDIA.WEIXIN, shareUrl, shareTitle, shareContent, shareImage);
    }

    private void shareToTencent(String shareUrl, String shareTitle, String shareContent, String shareImage) {
        shareWithMedia(SHARE_MEDIA.TENCENT, shareUrl, shareTitle, shareContent, shareImage);
    }

    private void shareToQZone(String shareUrl, String shareTitle, String shareContent, String shareImage) {
        shareWithMedia(SHARE_MEDIA.QZONE, shareUrl, shareTitle, shareContent, shareImage);
    }

    //分享到新浪
    private void shareViaSina(String shareUrl, String shareTitle,
                              String shareContent, String shareImage) {
        // If the helper was not created, the tap does nothing and shows no feedback.
        if (sinaShareHelper != null) {
            sinaShareHelper.share(shareUrl, shareTitle, shareContent, shareImage);
        }
    }

    // ---------------------------------------------------------
    @Override
    public void finish() {
        // Applies the fade on every finish, including the one started by the Handler after the
        // close animation.
        super.finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share SDK sees results from apps it launched
        // for this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Sina helper is released before the Umeng instance; both are tied to this activity's
        // lifetime.
        if (sinaShareHelper != null) {
            sinaShareHelper.release();
        }
        UMShareAPI.get(this).release();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Lets UMShareAPI store its own state with the activity's state in case the process is
        // recreated while a share app is in front.
        UMShareAPI.get(this).onSaveInstanceState(savedInstanceState);
    }
}
