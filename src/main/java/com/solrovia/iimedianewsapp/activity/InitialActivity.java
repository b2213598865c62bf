/*
 * Runs the launch screen. It shows a rotating cached ad image or the default splash, obtains a
 * user id (an id already stored, a stored login, or device registration after a permission
 * prompt), then in onInitReady sends the channel, video channel, label and recommendation requests
 * plus per-channel news requests. Results come back through network callbacks and a Handler: a
 * pool thread polls reqCount against reqTotal and the canStartMain timer, then posts a message
 * that opens the main screen (with the ad page on top if the image was tapped) or the detail
 * screen named by the launching intent's extras. The destroyed flag, set in onDestroy, stops the
 * polling thread and drops pending start messages. Without a network it sends no requests and
 * opens the main screen from cached lists.
 */
package com.solrovia.iimedianewsapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.init.AppInitializer;
import com.elrinix.appbase.threadpool.manager.NamedTask;
import com.elrinix.appbase.utils.AppUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.entity.Channel;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.receiver.PushCommentUtil;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.utils.BitmapFileUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.LabelSet;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.DataMD.UserId;
import com.solrovia.iimedianewsapp.entity.VersionInfo;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqGetLabel;
import com.solrovia.model.Entity.business.NetRequest.ReqIMEIId;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneLogin;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqUerId;
import com.solrovia.model.Network.RequestURL;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash activity that shows the start image and loads the initial data
 */
public class InitialActivity extends BaseActivity {
    /**
     * Message codes for handler. The start codes are posted from request callbacks or the polling
     * thread; the other codes are posted from onCreate, most of them with a delay.
     */
    private static final int MSG_FIRST_TIME_RUN = 1001;
    private static final int MSG_START_MAIN_ACTIVITY = 1003;
    private static final int MSG_START_DETAIL_ACTIVITY = 1004;
    private static final int MSG_CAN_START_MAIN = 1005;
    private static final int MSG_FETCH_AD = 1006;
    private static final int MSG_CLEAR_BADGE = 1007;
    private static final int MSG_FETCH_BACKGROUND_MUSIC = 1008;
    /**
     * Request code for the permission prompt; onRequestPermissionsResult handles only this value.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 17;

    private static String TAG = InitialActivity.class.getSimpleName();
    private Context context = this;
    private Activity activity = this;
    /**
     * Gates only the Log.d calls in this class; no other behaviour depends on it.
     */
    private boolean debugMode = false;
    /**
     * Number of leading channel positions whose news is preloaded before leaving the splash. At 0
     * no news list is requested, reqTotal becomes 0, and every channel is instead marked in the
     * saved channel refresh flag.
     */
    private int channelLimit = 0;
    /**
     * Overwritten with 10002 by every handled message and passed as the origin argument when a
     * detail screen is started.
     */
    private int fromType = -1;
    /**
     * Replaced in onCreate by the stored first-install flag before MSG_FIRST_TIME_RUN is sent;
     * onInitReady then stores false, so the next launch takes the not-first branch.
     */
    private boolean isFirstInstall = true;
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private ImageView splashImage;
    /**
     * -1 until loadAdBitmap runs. Afterwards it holds the slot that was shown, or -1 again
     * when no ad was found.
     */
    private int adImgIndex = -1;
    /**
     * Set by the splash click listener when an ad page URL exists; read and reset by
     * MSG_START_MAIN_ACTIVITY to decide whether the ad page is stacked on the main screen.
     */
    private boolean adClicked = false;
    /**
     * Looked up at click time for the slot in adImgIndex, so it matches the image that
     * loadAdBitmap chose.
     */
    private String adPageUrl;
    /**
     * startToWatch and endToWatch pairs with id 3 bracket the recommend request, and pairs with id
     * 5 bracket both channel requests.
     */
    private PerformanceData performanceData = new PerformanceData();
    private UserActionData userActionData = new UserActionData();
    /**
     * Supplies showed_newslist for every news list request sent from requestNewsList.
     */
    private NewsInfoData newsInfoData = coreAction.getNewsInfoData();

    /**
     * Requested together only when no device id is saved. Only grantResults[0], which belongs to
     * the first entry READ_PHONE_STATE, decides between the device id and the Android id.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * 使用Handler 因为里面消息的发送
     */
    Handler handler = new Handler() {
        // Created while the activity is constructed on the main thread, so messages posted from
        // pool threads and callbacks are handled on the main looper.
        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            // After onDestroy, start messages are dropped so a finished splash launches nothing;
            // fetch, badge and timer messages still run.
            if (destroyed && (message.what == MSG_START_MAIN_ACTIVITY || message.what == MSG_START_DETAIL_ACTIVITY)) return;
            fromType = 10002;

            switch (message.what) {
                case MSG_FIRST_TIME_RUN: {
                    if (debugMode) {
                        Log.d(TAG, "** FIRST_TIME_RUN");
                    }
                    // 1.已有用户id，直接加载数据
                    if (!TextUtils.equals(ThemeUtils.getUserId(InitialActivity.this.context), "0")) {
                        // Any stored user id other than "0" counts as registered and goes straight
                        // to loading data; "0" means no id yet.
                        onInitReady(isFirstInstall);

                    } else {

                        // A stored mini login or phone login lets the user sign in again instead
                        // of registering the device.
                        if (coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                                || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) { // 注册过用户
                            // When both login flags are set the mini login is used; the phone
                            // login runs only when the mini flag is false.
                            if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
                                loginPhoneUser();
                            } else loginMiniUser();

                        } else {
                            // 2.检查是否已保存设备号
                            coreAction.getSharedPreferencesSingleFileMgr();
                            // No saved device id: ask for permissions and continue in
                            // onRequestPermissionsResult, which calls registerDevice. The
                            // getSharedPreferencesSingleFileMgr result above is not used; the
                            // value is read through the static SharedPreferencesMgr.
                            if (SharedPreferencesMgr.getString("device", "").equals("")) {
                                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);

                            } else {
                                // 已保存设备号
                                coreAction.getSharedPreferencesSingleFileMgr();
                                // A device id saved on an earlier launch is reused, so the
                                // permission prompt is shown at most until one registration has
                                // stored it.
                                String imei = SharedPreferencesMgr.getString("device", "");
                                registerDevice(imei);
                            }
                        }
                    }
                    break;
                }
                case MSG_START_MAIN_ACTIVITY: {
                    // Normal path: the image was not tapped, so only the main screen is opened and
                    // the splash finishes.
                    if (!adClicked) {
                        Intent mainIntent = AppUiUtils.getMainIntent();
                        startActivity(mainIntent);
                        if (debugMode) {
                            Log.d(TAG, "*** START_MAIN_ACTIVITY");
                        }
                        InitialActivity.this.finish();
                    } else {
                        // Cleared before starting the pair so a second start message would not
                        // open the ad page again.
                        adClicked = false;
                        Intent mainIntent = AppUiUtils.getMainIntent();
                        // NEW_TASK with CLEAR_TOP brings the main screen back as the base of the
                        // task before the ad page is placed above it.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The ad page gets the URL captured at click time; the three null
                        // arguments and the trailing 0 are fixed.
                        Intent adIntent = AdWebActivity.createIntent(context, adPageUrl, null, null, null, 0);
                        Intent intents[] = new Intent[2]; // 点击广告时先恢复主界面，再在其上打开广告页面
                        intents[0] = mainIntent;
                        intents[1] = adIntent;
                        context.startActivities(intents);
                        InitialActivity.this.finish();
                    }
                    break;
                }
                case MSG_START_DETAIL_ACTIVITY: {
                    // All detail data comes from extras of the intent that launched this activity.
                    // A missing int extra reads as 0, so a launch without "type" is handled as an
                    // article.
                    Intent mIntent = getIntent();
                    if (mIntent.getIntExtra("type", 0) == 0) { // 文章新闻
                        int level = mIntent.getIntExtra("level", 0);
                        // Level 3 opens the photo screen; any other level opens the article
                        // screen, which also receives the level, comment count and ugc id.
                        if (level == 3) { // 纯图界面
                            PhotoNewsContentActivity.start(
                                    context,
                                    mIntent.getIntExtra("news_id", 0),           //nid
                                    mIntent.getStringExtra("title"),        //标题
                                    mIntent.getStringExtra("content"),      //摘要
                                    mIntent.getStringExtra("image"),        //缩略图
                                    0,
                                    0,
                                    mIntent.getIntExtra("channel_id", 0),           //频道ID
                                    mIntent.getStringExtra("labels"),       //标签
                                    fromType,
                                    mIntent.getStringExtra("sn"),
                                    mIntent.getStringExtra("domain"),
                                    mIntent.getStringExtra("share_url")
                            );
                        } else {
                            NewsContectActivity.startNewsActivityWithSkip(
                                    context,
                                    mIntent.getIntExtra("news_id", 0),           //nid
                                    mIntent.getStringExtra("title"),        //标题
                                    mIntent.getStringExtra("content"),      //摘要
                                    mIntent.getStringExtra("image"),        //缩略图
                                    0,
                                    0,
                                    mIntent.getIntExtra("channel_id", 0),           //频道ID
                                    mIntent.getStringExtra("labels"),       //标签
                                    fromType,
                                    level,
                                    mIntent.getStringExtra("sn"),
                                    mIntent.getIntExtra("comment_count", 0),
                                    mIntent.getStringExtra("ugc_id"),
                                    mIntent.getStringExtra("domain"),
                                    mIntent.getStringExtra("share_url")
                            );
                        }
                        if (debugMode) {
                            Log.d(TAG, "*** START_DETAIL_ACTIVITY");
                        }
                        InitialActivity.this.finish();

                    } else if (mIntent.getIntExtra("type", 0) == 1) { // 视频
                        // Type 1 opens the short video screen. For a type other than 0 or 1
                        // nothing is started and this activity is not finished here.
                        VideoActivity.launchShort(
                                InitialActivity.this.context,
                                mIntent.getIntExtra("videoId", 0),
                                mIntent.getStringExtra("videoPath"),
                                mIntent.getStringExtra("videoShareUrl"),
                                mIntent.getStringExtra("videoTitle"),
                                mIntent.getStringExtra("videoSummary"),
                                mIntent.getStringExtra("videoImage"),
                                fromType);
                        if (debugMode) {
                            Log.d(TAG, "*** START_DETAIL_ACTIVITY");
                        }
                        InitialActivity.this.finish();
                    }
                    break;
                }
                case MSG_CAN_START_MAIN: {
                    // Posted 3000 ms after onCreate; the polling thread in requestChannels will
                    // not leave until this is true.
                    canStartMain = true;
                    break;
                }
                // These three messages run after the splash is shown, staggered by the delays set
                // in onCreate, and do not affect when the splash ends.
                case MSG_FETCH_AD: {
                    NetRequests.fetchStartImages(activity, coreAction);
                    break;
                }
                case MSG_FETCH_BACKGROUND_MUSIC: {
                    NetRequests.fetchBackgroundMusic(activity, coreAction);
                    break;
                }
                case MSG_CLEAR_BADGE: {
                    PushCommentUtil.clearBadgeCount(context);
                    break;
                }
            }
        }
    };
    private volatile boolean canStartMain = false;
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);

        if (debugMode) {
            Log.d(TAG, "*** onCreate");
        }
        // Records the user action code 14 for this screen before the network check, so it is
        // logged on both paths.
        UserActionData.setUserAction(context, 14); // record event

        // Offline path: no request is sent and nothing waits for the 3 s timer.
        if (!NetworkUtils.isNetworkAvailable(this)) { // 1.无网络处理
            if (coreAction.getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver()) { // 直接从推送启动的，重置标记并finish本页面
                coreAction.getSharedPreferencesFilesMgr().saveHasStartedFromPushReceiver(false); // reset
                Log.v(TAG, "has started from PushReceiver, so finish and no need to start main");
                InitialActivity.this.finish();
                return;
            }
            coreAction.getLiteOrmManage().updateLists(); // 先加载本地缓存的数据，没有网络，就直接打开主界面显示内容
            Intent mainIntent = AppUiUtils.getMainIntent();
            startActivity(mainIntent);
            InitialActivity.this.finish();

        } else { // 2.有网络处理
            try {
                // The version label is filled only when the lookup succeeds; any exception leaves
                // the layout's text and startup continues.
                String version = AppVersionUtils.getVersionName(this.context);
                TextView textView = (TextView) findViewById(R.id.version);
                textView.setText("v " + version);
                // Outside the main app the label is hidden, though it was still filled above.
                if (!AppUiUtils.isMainApp()) {
                    textView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            splashImage = (ImageView) findViewById(R.id.imgVInitial);

            // Only the main app looks for ad images; other builds always show the default splash.
            if (AppUiUtils.isMainApp()) {
                // loadAdBitmap also sets adImgIndex and, when an ad is found, saves the next slot
                // for the following launch.
                Bitmap adBmp = loadAdBitmap(this);
                if (adBmp != null) { // 有广告图片就显示广告图片；没有广告图片就显示默认启动图片
                    splashImage.setImageBitmap(adBmp);

                } else {
                    splashImage.setImageResource(R.mipmap.initialpage);
                }
            } else {
                splashImage.setImageResource(R.mipmap.initialpage);
            }
            // 启动页渐显动画
            AnimationSet animationSet = new AnimationSet(true);
            // Fades the splash from 10% to full opacity over 1000 ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(1000);
            animationSet.addAnimation(alphaAnimation);
            splashImage.startAnimation(animationSet);

            splashImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null URL leaves adClicked false, so tapping a default or
                    // linkless image does nothing. A tap takes effect only when
                    // MSG_START_MAIN_ACTIVITY later runs.
                    adPageUrl = coreAction.getSharedPreferencesFilesMgr().getAdPageUrl(adImgIndex);
                    if (adPageUrl != null && !adPageUrl.equals("")) {
                        adClicked = true;
                        Toast.makeText(context, "正在为您跳转中...", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Read here, before MSG_FIRST_TIME_RUN is queued, because that message passes it to
            // onInitReady.
            isFirstInstall = coreAction.getSharedPreferencesFilesMgr().getFirstInstall();

            // Queued with no delay, so it runs on the main looper after onCreate returns and the
            // layout is set up.
            handler.sendEmptyMessage(MSG_FIRST_TIME_RUN);
            handler.sendEmptyMessageDelayed(MSG_FETCH_AD, 200);
            handler.sendEmptyMessageDelayed(MSG_FETCH_BACKGROUND_MUSIC, 250);
            handler.sendEmptyMessageDelayed(MSG_CLEAR_BADGE, 300);
            // Initialization runs on the shared pool at background priority so it does not compete
            // with the splash UI.
            AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    AppInitializer.initialize();
                }
            });
            // Like/dislike vote records are cleared on each online launch, off the main thread.
            AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // 清除用户喜欢的投票记录
                    coreAction.getSharedPreferencesFilesMgr().clearUserLikeDislikeInfo();

                }
            });
            // The autoplay setting is turned back off on each online launch, so it lasts only
            // until the app is started again.
            AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // 视频播放处理
                    if (coreAction.getSharedPreferencesFilesMgr().doPlayVideoDirectly()) { // 自动播放视频
                        coreAction.getSharedPreferencesFilesMgr().saveDoPlayVideoDirectly(false); // 恢复默认为非自动播放
                    }
                }
            });
            // Minimum splash time: the polling thread leaves only after this message has set
            // canStartMain.
            handler.sendEmptyMessageDelayed(MSG_CAN_START_MAIN, 3 * 1000);
        }
    }

    /**
     * 加载广告页面
     */
    private Bitmap loadAdBitmap(Context context) {
        // Starts from the slot saved by the previous launch so ads rotate across launches.
        adImgIndex = coreAction.getSharedPreferencesFilesMgr().getAdImgIndex();
        // Tries each of the five slots at most once, wrapping with % 5. For example, with saved
        // index 3: slot 3 has no file, slot 4 is expired and deleted, slot 0 is valid, so 1 is
        // saved and the slot 0 image is returned with adImgIndex left at 0.
        for (int i = 0; i < 5; i++) {
            // 先加载广告页图片
            String filename = "ad_page_" + adImgIndex + ".png";
            // Files live in the app's internal files directory as ad_page_<slot>.png.
            String filePath = context.getFilesDir().getAbsolutePath() + "/" + filename;
            Bitmap bmp = BitmapFileUtils.loadBitmap(filePath);

            if (bmp != null) {
                // 如果广告到期，则不再加载这张；继续去加载下一张
                if (coreAction.getSharedPreferencesFilesMgr().getAdPageEndtime(adImgIndex) > System.currentTimeMillis()) {
                    Log.d(TAG, "** show ad pager : " + filename);
                    // Saves the slot after the one shown; showing slot 4 saves 0.
                    coreAction.getSharedPreferencesFilesMgr().saveAdImgIndex((adImgIndex + 1) % 5); // 保存下一张的序号
                    return bmp;

                } else { // 时间已过期，此时把图片删了，也不用显示了，继续去找下一个
                    // An expired image is deleted so later launches skip it without checking its
                    // end time again.
                    new File(filePath).delete();
                    Log.d(TAG, "** ad pager is timeout, so delete : " + filename);
                }
            }
            adImgIndex = (adImgIndex + 1) % 5; // 右移1位
        }
        // No slot had a usable image, so the click listener looks up the URL for slot -1.
        adImgIndex = -1;
        return null;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the polling thread stops and the handler drops start
        // messages as soon as the activity is going away.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * 获取到必要数据，做跳转操作
     */
    protected void onInitReady(Boolean isfirstInstall) {
        // Stored first, so the next launch is treated as not first even if the requests below
        // fail.
        coreAction.getSharedPreferencesFilesMgr().saveFirstInstall(false); //重置
        // These requests are sent without waiting for each other; only requestChannels leads on to
        // leaving the splash, either through its polling thread or directly on failure.
        requestChannels(isfirstInstall);
        requestVideoChannels(); // 视频
        initDefaultChannels();
        requestLabels();
        // Today's day value is compared with the saved first-open day to tell a same-day relaunch
        // from a new day.
        int day = SettleTimeTools.getDayValue();
        // 1.首次安装
        if (isfirstInstall) {
            // On first install the first-open day is recorded, but clearRecom is not written here,
            // so requestNewsList(0) sends whatever value is already stored.
            int dayFirst = SettleTimeTools.getDayValue();
            coreAction.getSharedPreferencesFilesMgr().saveFirstOpenDay(dayFirst);
            coreAction.getSharedPreferencesFilesMgr().saveFirstOpenDayBoolean(true);
            // Connectivity is checked again because onInitReady can run after a login or
            // registration callback, well after onCreate.
            if (NetworkUtils.isNetworkAvailable(this)) {
                requestRecommend();
            }
        } else {
            // 2.非首次安装
            if (day == coreAction.getSharedPreferencesFilesMgr().getFirstOpenDay()) {
                // 2.1同一天多次打开
                coreAction.getSharedPreferencesFilesMgr().saveClearRecom(0);
                // Same day: clearRecom 0 keeps the recommended news cache; requestNewsList(0)
                // sends it as isclearcache.
                coreAction.getSharedPreferencesFilesMgr().saveFirstOpenDayBoolean(false);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    requestRecommend();
                }
            } else {
                // 2.2隔天启动，记录新的首次打开日期
                coreAction.getSharedPreferencesFilesMgr().saveClearRecom(1);
                // New day: clearRecom 1 asks for the recommended cache to be cleared, and today
                // becomes the saved first-open day, so later launches today take the same-day
                // branch.
                coreAction.getSharedPreferencesFilesMgr().saveFirstOpenDayBoolean(true);
                coreAction.getSharedPreferencesFilesMgr().saveFirstOpenDay(day);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    requestRecommend();
                }
            }
        }
    }

    /**
     * 获取推荐新闻条数和新版本信息
     */
    private void requestRecommend() {
        if (debugMode) {
            Log.d(TAG, "*** updataNewsList");
        }
        ReqRecommend mPostParam = new ReqRecommend();
        mPostParam.uid = ThemeUtils.getUserId(context);
        // Uses the start number stored for channel 0, which requestNewsList sets to 0 on success
        // and -1 on failure.
        mPostParam.start = coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(0);
        mPostParam.isfirst = 1;

        try {
            mPostParam.version = AppVersionUtils.getVersionName(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // t_net is 1 on Wi-Fi and 0 on any other connection.
        if (NetworkUtils.isWifiConnected(this.context)) {
            mPostParam.t_net = 1;
        } else {
            mPostParam.t_net = 0;
        }
        // The client id comes from the push SDK and is sent so the server can link this user to
        // push delivery.
        mPostParam.client_id = PushManager.getInstance().getClientid(this.getApplicationContext());
        mPostParam.timestamp = SettleTimeTools.getTimeStamp();
        mPostParam.uuid = DeviceInfo.getUuid();

        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.uid = ThemeUtils.getUserId(context);
        coreAction.getSharedPreferencesSingleFileMgr();
        // The saved device id; an empty string when registration has not stored one yet.
        mPostParam.imei = SharedPreferencesMgr.getString("device", "");
        mPostParam.market_channel = "xiaomi";
        mPostParam.device_info = android.os.Build.MODEL;

        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onRecomCount((RecomCount) object);
            }

            public void onRecomCount(RecomCount recomCount) {
                // Stops the watch started after the request was sent; the failure path stops it
                // with false.
                performanceData.endToWatch(context, 3, true);
                if (recomCount != null) {
                    // 步骤一:  解析并保存推荐新闻的条数
                    int recom_count = recomCount.recom_count;
                    // 存储推荐新闻条数
                    coreAction.getSharedPreferencesFilesMgr().saveRecomCount(recom_count);
                    // The lock screen flag is reset to 0 on every successful response, whether or
                    // not a new show time arrives.
                    coreAction.getSharedPreferencesFilesMgr().saveLockScreenFlag(0); // 重置锁屏标记
                    // 存储锁屏时间
                    if (recomCount.lockscreen_showtime != null) {
                        // The lock screen time is saved only when the server sends one, so an
                        // absent field keeps the earlier value.
                        coreAction.getSharedPreferencesFilesMgr().saveLockScreenTime(recomCount.lockscreen_showtime);
                    }

                    // 步骤二： 版本更新
                    if (AppUiUtils.isMainApp()) {
                        if (debugMode) {
                            Log.d(TAG, "** 服务器版本信息：" + recomCount.version);
                        }
                        Gson gson = new Gson();
                        // The version field is turned into a string and parsed as VersionInfo. If
                        // the field is null, String.valueOf gives "null", Gson returns null, and
                        // the update check is skipped.
                        VersionInfo versionInfo = gson.fromJson(String.valueOf(recomCount.version), VersionInfo.class);
                        if (versionInfo != null) {
                            if (debugMode) {
                                Log.d(TAG, "** 服务器版本号：" + versionInfo.number);
                            }
                            // The server sends a relative file name; it is made absolute with the
                            // base URL and a fixed upload path before being saved.
                            versionInfo.url = RequestURL.base("https://api.newsapp.example") + "/5/sdkupload/" + versionInfo.url;
                            // If the version lookup throws, "1.0.0" is the local version used in
                            // the comparison.
                            String localVersion = "1.0.0";
                            try {
                                localVersion = AppVersionUtils.getVersionName(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (debugMode) {
                                Log.d(TAG, "** 本地版本信息：" + localVersion);
                            }
                            // Only a server version newer than the local one stores the version
                            // info; otherwise the flag is set false so a stale update prompt is
                            // cleared.
                            if (AppVersionUtils.isNewerVersion(versionInfo.number, localVersion)) {
                                coreAction.getSharedPreferencesFilesMgr().saveNewVersionInfo(versionInfo);
                                coreAction.getSharedPreferencesFilesMgr().saveHasNewVersion(true);
                            } else {
                                coreAction.getSharedPreferencesFilesMgr().saveHasNewVersion(false);
                            }

                            if (debugMode) {
                                Log.d(TAG, "** 版本信息更新完毕");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                performanceData.endToWatch(context, 3, false);
                // On failure the recommended count is stored as 0.
                coreAction.getSharedPreferencesFilesMgr().saveRecomCount(0);
                Log.e(TAG, "** 获取推荐和新版本信息失败...");
            }
        };
        coreAction.getRecommendCount(mPostParam, mListener);
        // The watch is started after the request call, so endToWatch relies on the callback
        // running after this line.
        performanceData.startToWatch(3);
    }

    /**
     * 获取频道
     *
     * @param isfirstInstall 是否首次安装，随跳转主界面的消息发送
     */
    private void requestChannels(Boolean isfirstInstall) {
        if (debugMode) {
            Log.d(TAG, "*** getChannel");
        }

        ReqGetChannel mPostParam = new ReqGetChannel();

        mPostParam.uid = ThemeUtils.getUserId(context);
        mPostParam.timestamp = SettleTimeTools.getTimeStamp();
        mPostParam.equip_type = 0;
        // news_type 0 selects the article channels; requestVideoChannels sends the same request
        // with 1.
        mPostParam.news_type = 0; // 拉取图文新闻
        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.market_channel = "xiaomi";
        try {
            mPostParam.version = AppVersionUtils.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPostParam.device_info = android.os.Build.MODEL;

        mPostParam.uid = ThemeUtils.getUserId(context);
        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                handleChannelList((ChannelList) object);
            }

            public void handleChannelList(ChannelList resultBody) {
                // Stops watch id 5, which requestVideoChannels also uses.
                performanceData.endToWatch(context, 5, true);
                if (resultBody != null) {
                    Gson gson = new Gson();
                    List<ChannelItemModel> channels = new ArrayList<>();
                    List<ChannelItemModel> otherChannels = new ArrayList<>();
                    // Both the main channel list and the other channel list are parsed from their
                    // string forms with Gson.
                    List<Channel> channelList = gson.fromJson(String.valueOf(resultBody.channel_list), new TypeToken<ArrayList<Channel>>() {
                    }.getType());
                    List<Channel> otherchannelList = gson.fromJson(String.valueOf(resultBody.others), new TypeToken<ArrayList<Channel>>() {
                    }.getType());
                    // If either list is missing, cached lists are loaded and the main screen is
                    // started at once, without waiting for the 3 s timer or any news preload.
                    if (channelList == null || otherchannelList == null) {
                        coreAction.getLiteOrmManage().updateLists();
                        android.os.Message msg = new android.os.Message();
                        msg.what = MSG_START_MAIN_ACTIVITY;
                        msg.obj = isfirstInstall;
                        handler.sendMessage(msg);
                    } else {
                        // The saved refresh bits are only ORed in here, never cleared, so bits
                        // from earlier launches stay set.
                        long channel_refresh_flag = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
                        if (AppUiUtils.isMainApp()) {
                            // In the main app the recommend channel, id 0, always takes position
                            // 0.
                            channels.add(new ChannelItemModel(0, "推荐", 0, 1));
                            if (channelLimit > 0) { // 第一个频道：推荐
                                requestNewsList(0);
                            } else {
                                // Bit 0 marks the recommend channel as not yet loaded.
                                channel_refresh_flag |= (1 << 0); // 先记录没有刷新，下次再加载
                            }
                        }
                        for (int i = 0; i < channelList.size(); i++) {
                            // Position of this channel in the list. In the main app it is shifted
                            // by one for the recommend channel: server channels 0 and 1 get
                            // positions 1 and 2.
                            int index = i;
                            if (AppUiUtils.isMainApp()) {
                                index++;
                            }
                            channels.add(new ChannelItemModel(channelList.get(i).id, channelList.get(i).name, index, 1));
                            // Only channels whose position is below channelLimit are preloaded;
                            // with limit 3 in the main app, the recommend channel and the first
                            // two server channels are requested.
                            if (index < channelLimit) {
                                requestNewsList(channelList.get(i).id); // 只预先加载前channelLimit个频道的内容
                            } else {
                                // Marks the channel by its id, not its position. For example, ids
                                // 3 and 7 with the recommend bit give 1 + 8 + 128 = 137 when the
                                // saved value was 0.
                                channel_refresh_flag |= (1L << channelList.get(i).id); // 先记录没刷新，下次再加载
                            }
                        }
                        // reqTotal is the smaller of the channel count and channelLimit, matching
                        // how many news requests were sent above. With 3 channels and limit 0 it
                        // is 0.
                        if (channels.size() < channelLimit) {
                            reqTotal = channels.size();
                        } else {
                            reqTotal = channelLimit;
                        }

                        // 表示频道刷新记录
                        coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshFlag(channel_refresh_flag);

                        // Other channels keep the server's order and are stored with flag 0, while
                        // the main channels use 1.
                        for (int i = 0; i < otherchannelList.size(); i++) {
                            otherChannels.add(new ChannelItemModel(otherchannelList.get(i).id, otherchannelList.get(i).name, i, 0));
                        }
                        // The IM copy is saved only when the current user id equals the stored IM
                        // user id.
                        AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                            @Override
                            public void run() {
                                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                                // 用户id与IM用户id一致时，将获取到的频道存放在IM缓存的SharedPreference中
                                if (TextUtils.equals(ThemeUtils.getUserId(context),
                                        coreAction.getSharedPreferencesFilesMgr().getIMUserId())) {
                                    coreAction.getSharedPreferencesFilesMgr().saveChannelIM(String.valueOf(gson.toJson(channels)));
                                    coreAction.getSharedPreferencesFilesMgr().saveOtherChannelIM(String.valueOf(gson.toJson(otherChannels)));
                                }
                            }
                        });
                        AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                            @Override
                            public void run() {
                                // Polls every 200 ms and, unless the activity is destroyed, leaves only when both conditions hold:
                                // every preloaded channel has answered (reqCount reaches reqTotal)
                                // and the 3 s minimum from onCreate has passed (canStartMain). For
                                // example, with channelLimit 0, reqTotal is 0, so only the 3 s
                                // timer holds the splash.
                                while (!destroyed && (reqCount < reqTotal || !canStartMain)) { // 等待频道内容加载完成，且启动页的最少显示时间已经到了
                                    try {
                                        if (debugMode) {
                                            Log.d(TAG, "** reqCount = " + reqCount + ", reqTotal = " + reqTotal + ", canStartMain = " + canStartMain);
                                        }
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A launch from a push notification goes to the detail screen
                                // named by the intent extras instead of the main screen.
                                if (coreAction.getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver()) { // 从推送启动的，需要跳转到指定界面
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = MSG_START_DETAIL_ACTIVITY;
                                    handler.sendMessage(msg);

                                } else { // 非推送启动的，需要跳转到主界面+广告
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = MSG_START_MAIN_ACTIVITY;
                                    msg.obj = isfirstInstall;
                                    handler.sendMessage(msg);
                                }
                            }
                        });

                        if (debugMode) {
                            Log.d(TAG, "** 数据库更新开始");
                        }
                        // The database is updated on this callback's thread while the polling
                        // thread may still be waiting.
                        coreAction.getLiteOrmManage().writerData(channels, otherChannels);
                        coreAction.getLiteOrmManage().updateLists();
                        if (debugMode) {
                            Log.d(TAG, "** 数据库更新完毕");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the splash does not wait for the timer: cached lists are loaded and
                // the next screen is started at once.
                Log.e(TAG, "** 获取频道失败...");
                performanceData.endToWatch(context, 5, false);
                coreAction.getLiteOrmManage().updateLists();

                if (coreAction.getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver()) { // 从推送启动的，需要跳转到指定界面
                    android.os.Message message = new android.os.Message();
                    message.what = MSG_START_DETAIL_ACTIVITY;
                    handler.sendMessage(message);

                } else { // 非推送启动的，需要跳转到主界面+广告
                    android.os.Message message = new android.os.Message();
                    message.what = MSG_START_MAIN_ACTIVITY;
                    message.obj = isfirstInstall;
                    handler.sendMessage(message);
                }
            }
        };
        coreAction.getChannel(mPostParam, mListener);
        performanceData.startToWatch(5);
    }


    /**
     * 获取视频频道
     */
    private void requestVideoChannels() {
        if (debugMode) {
            Log.d(TAG, "*** getChannel");
        }
        ReqGetChannel mPostParam = new ReqGetChannel();
        mPostParam.uid = ThemeUtils.getUserId(context);
        mPostParam.timestamp = SettleTimeTools.getTimeStamp();
        mPostParam.equip_type = 0;
        // news_type 1 selects the short video channels, stored in the separate video database
        // manager.
        mPostParam.news_type = 1; // 拉取小视频
        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.market_channel = "xiaomi";
        try {
            mPostParam.version = AppVersionUtils.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPostParam.device_info = android.os.Build.MODEL;

        mPostParam.uid = ThemeUtils.getUserId(context);

        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                handleChannelList((ChannelList) object);
            }

            public void handleChannelList(final ChannelList resultBody) {
                performanceData.endToWatch(context, 5, true);
                // Parsing and database writes run on the pool at background priority; the response
                // object is final so the task can read it.
                AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                    @Override
                    public void run() {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        if (resultBody != null) {
                            Gson gson = new Gson();
                            List<ChannelItemModel> channelsTemp = new ArrayList<>();
                            List<Channel> channelList = gson.fromJson(String.valueOf(resultBody.channel_list), new TypeToken<ArrayList<Channel>>() {
                            }.getType());
                            // An unparsable list keeps the existing video channels and only
                            // reloads them.
                            if (channelList == null) {
                                coreAction.getLiteOrmManage4Vedio().updateLists();
                            } else {
                                // 加入推荐频道
                                channelsTemp.add(new ChannelItemModel(0, "推荐", 0, 1));
                                // Server video channels follow the recommend entry, so server
                                // channel i gets position i + 1.
                                for (int i = 0; i < channelList.size(); i++) {
                                    channelsTemp.add(new ChannelItemModel(channelList.get(i).id, channelList.get(i).name, i + 1, 1));
                                }
                                coreAction.getLiteOrmManage4Vedio().writerData(channelsTemp);
                                coreAction.getLiteOrmManage4Vedio().updateLists();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "** 获取V频道失败...");
                performanceData.endToWatch(context, 5, false);
                // On failure the cached video channels are reloaded; nothing in the splash waits
                // on this request.
                coreAction.getLiteOrmManage4Vedio().updateLists();
            }
        };
        coreAction.getChannel(mPostParam, mListener);
        performanceData.startToWatch(5);
    }

    /**
     * 添加几个常用的
     */
    private void initDefaultChannels() {
        Gson gson = new Gson();
        // 还没有精简版频道时设置默认的精简版频道
        if (coreAction.getSharedPreferencesFilesMgr().getChannelJijian().equals("")) {
            List<ChannelItemModel> jijianChannels = new ArrayList<>();
            // Seven fixed channels with ids 500 to 506 at positions 0 to 6, all flagged 1.
            jijianChannels.add(new ChannelItemModel(500, "悦读", 0, 1));
            jijianChannels.add(new ChannelItemModel(501, "百科", 1, 1));
            jijianChannels.add(new ChannelItemModel(502, "城事", 2, 1));
            jijianChannels.add(new ChannelItemModel(503, "时讯", 3, 1));
            jijianChannels.add(new ChannelItemModel(504, "科创", 4, 1));
            jijianChannels.add(new ChannelItemModel(505, "商业", 5, 1));
            jijianChannels.add(new ChannelItemModel(506, "趣玩", 6, 1));
            coreAction.getSharedPreferencesFilesMgr().saveChannelJijian(String.valueOf(gson.toJson(jijianChannels)));
        }
    }


    /**
     * 获取视频频道标签
     */
    private void requestLabels() {
        ReqGetLabel mPostParam = new ReqGetLabel();

        mPostParam.uid = ThemeUtils.getUserId(context);
        mPostParam.timestamp = SettleTimeTools.getTimeStamp();
        mPostParam.equip_type = 0;
        // The label request takes news_type as the string "1", while the channel requests use an
        // int.
        mPostParam.news_type = "1"; // 拉取小视频

        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.market_channel = "xiaomi";
        try {
            mPostParam.version = AppVersionUtils.getVersionName(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPostParam.device_info = android.os.Build.MODEL;

        mPostParam.uid = ThemeUtils.getUserId(context);

        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onLabelSet((LabelSet) object);
            }

            public void onLabelSet(final LabelSet resultBody) {

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "** 获取视频频道标签失败...");
            }
        };
        // Nothing in the splash waits on this request; a failure is only logged.
        coreAction.getLabel(mPostParam, mListener);
    }

    /**
     * 注册设备，获取用户id
     */
    private void registerDevice(String imei) {
        ReqIMEIId mReqIMEIId = new ReqIMEIId();
        // The id is saved under "device" before the request is sent, so the next launch registers
        // with it even if this request fails.
        mReqIMEIId.imei = imei;
        coreAction.getSharedPreferencesSingleFileMgr();
        // 将imei保存在配置文件当中，供后续使用
        SharedPreferencesMgr.setString("device", imei);
        // 注册获取clientId
        mReqIMEIId.client_id = PushManager.getInstance().getClientid(this.getApplicationContext());
        // The device id and client id are sent as a JSON string inside the params of an "init"
        // call.
        Gson gson = new Gson();
        String params = gson.toJson(mReqIMEIId);

        ReqSeriesOfTwo mPostParam = new ReqSeriesOfTwo();
        mPostParam.action = "init";
        mPostParam.params = params;
        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.uid = ThemeUtils.getUserId(context);


        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onUserId((UserId) object);
            }

            public void onUserId(UserId resultBody) {
                // 返回的user_id与保存值不一致时，标记为新用户
                if (!TextUtils.equals(resultBody.user_id, coreAction.getSharedPreferencesFilesMgr().getIMUserId())) {
                    // The flag 1 is read by requestNewsList(0), which sends is_new_user once and
                    // resets the flag to 0.
                    coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(1); //提示新用户
                }

                // The stored id makes the next launch take the fast branch in MSG_FIRST_TIME_RUN;
                // it is also saved as the IM user id for the channel cache check.
                ThemeUtils.saveUserId(context, resultBody.user_id);
                // 保存IM用户id
                coreAction.getSharedPreferencesFilesMgr().saveIMUserId(resultBody.user_id);
                onInitReady(isFirstInstall);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Registration failure still goes on to load data, using whatever user id is
                // stored, possibly "0".
                onInitReady(isFirstInstall);
            }
        };
        coreAction.getUserId(mPostParam, mListener);
    }

    /**
     * miniuser user 登录
     */
    private void loginMiniUser() {
        // Profile fields come from the stored mini user and are sent with the current user id as a
        // "login" call.
        User users = coreAction.getSharedPreferencesFilesMgr().getUserMini();
        ReqUerId mReqLeaveMessage = new ReqUerId();
        mReqLeaveMessage.user_id = ThemeUtils.getUserId(context);
        mReqLeaveMessage.avatar_url = users.avatarUrl;
        mReqLeaveMessage.bind_name = users.platformname;
        mReqLeaveMessage.bind_value = users.platformUid;
        mReqLeaveMessage.nickname = users.nickname;
        // 注册获取clientId
        mReqLeaveMessage.client_id = PushManager.getInstance().getClientid(this.getApplicationContext());
        Gson gson = new Gson();
        String params = gson.toJson(mReqLeaveMessage);

        ReqSeriesOfTwo mPostParam = new ReqSeriesOfTwo();
        mPostParam.action = "login";
        mPostParam.params = params;

        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.uid = ThemeUtils.getUserId(context);
        coreAction.getSharedPreferencesSingleFileMgr();
        // The saved device id is sent at the top level of this login request; the phone login does
        // not send it.
        mPostParam.imei = SharedPreferencesMgr.getString("device", "");

        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onUserId((UserId) object);
            }

            public void onUserId(UserId resultBody) {
                // The id from the server replaces the stored one.
                ThemeUtils.saveUserId(context, resultBody.user_id);
                onInitReady(isFirstInstall);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Login failure still loads data with the user id already stored.
                onInitReady(isFirstInstall);
            }
        };
        coreAction.getUserId(mPostParam, mListener);
    }

    /**
     * Phone user 登录
     */
    private void loginPhoneUser() {
        ReqPhoneLogin mReqLeaveMessage = new ReqPhoneLogin();
        // Phone and password come from the stored phone user and are sent inside the params of a
        // "phoneLogin" call.
        mReqLeaveMessage.password = coreAction.getSharedPreferencesFilesMgr().getUserMini4Phone().password;
        mReqLeaveMessage.phone = coreAction.getSharedPreferencesFilesMgr().getUserMini4Phone().phone;
        // 注册获取clientId
        mReqLeaveMessage.client_id = PushManager.getInstance().getClientid(this.getApplicationContext());

        Gson gson = new Gson();
        String params = gson.toJson(mReqLeaveMessage);

        ReqSeriesOfTwo mPostParam = new ReqSeriesOfTwo();
        mPostParam.action = "phoneLogin";
        mPostParam.params = params;

        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        mPostParam.uid = ThemeUtils.getUserId(context);
        final UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onPhoneUser((PhoneUserMessageLev1) object);
            }

            public void onPhoneUser(PhoneUserMessageLev1 resultBody) {

                // 根据条件保存user_id或other_userid
                if (AppUiUtils.useMainUserId()) {
                    ThemeUtils.saveUserId(context, resultBody.user.user_id);
                } else {
                    ThemeUtils.saveUserId(context, resultBody.user.other_userid);
                }

                onInitReady(isFirstInstall);
            }

            @Override
            public void onFailure(int code, String msg) {
                // As with the other logins, failure still moves on to onInitReady.
                onInitReady(isFirstInstall);
            }
        };
        coreAction.getPhoneUserMessage(mPostParam, mListener);
    }

    @Override
    public void finish() {
        super.finish();
    }

    //============================ 权限请求 START

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 获取权限
            case REQUEST_CODE_PERMISSIONS: {
                String imei;

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    imei = AppUtils.getDeviceId2();

                } else {
                    // permission denied, fall back to the Android id
                    imei = AppUtils.getAndroidId();
                }
                // Registration runs whether permission was granted or not, so the startup flow
                // always continues.
                registerDevice(imei);

                break;
            }
        }
    }

    //请求信息流内容：根据channel id获取频道的信息流数据内容
    private volatile int reqCount = 0, reqTotal = 1;

    /**
     * Public, but in this class it is called only from the channel callback for positions below
     * channelLimit. Each answer, success or failure, raises reqCount once.
     */
    public void requestNewsList(final int id) { // 根据频道id获取各个频道的内容
        ReqNewsList mPostParam = new ReqNewsList();
        mPostParam.uid = ThemeUtils.getUserId(context);
        mPostParam.type_id = id;
        // Asks for the first 10 items from position 0 with timestamp 0.
        mPostParam.num = 10;
        mPostParam.updown = 0;
        mPostParam.start = 0;
        mPostParam.timestamp = 0;
        try {
            mPostParam.version = AppVersionUtils.getVersionName(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isWifiConnected(activity)) {
            mPostParam.t_net = 1;
        } else {
            mPostParam.t_net = 0;
        }
        // Only the recommend channel, id 0, sends the cache-clear flag and the one-time new user
        // flag.
        if (id == 0) {
            // 0.判断是否清除推荐新闻缓存
            mPostParam.isclearcache = coreAction.getSharedPreferencesFilesMgr().getClearRecom();
            if (1 == coreAction.getSharedPreferencesFilesMgr().getIsNewUser()) {
                coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(0);
                mPostParam.is_new_user = 1; // 新用户标记只发送一次
            }
        }
        mPostParam.uuid = DeviceInfo.getUuid();
        mPostParam.t_login = DeviceInfo.getLoginType();
        mPostParam.equip_type = 0;
        // Lists the news already shown, as held by NewsInfoData.
        mPostParam.showed_newslist = newsInfoData.getLastNewsList();
        UICallbackListener mListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object object) {
                onNewsList((NewsList) object);
            }

            public void onNewsList(NewsList resultBody) {
                // The increment is synchronized so concurrent callbacks do not lose a count; the
                // field is volatile so the polling thread sees it.
                synchronized (InitialActivity.this) { reqCount++; }
                // A start number of 0 tells the next launch to request this channel from the
                // start.
                coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(id, 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures count as answers too, so a failed channel does not hold the polling
                // thread.
                synchronized (InitialActivity.this) { reqCount++; }
                // 记录频道下一次启动时使用的更新读取位置，失败时
                coreAction.getSharedPreferencesFilesMgr().saveNewsListStartNumber(id, -1);
                Log.e(TAG, "初始化拉取频道内容失败：channel id = " + id);
            }
        };
        coreAction.getNewsListWithThread(mPostParam, mListener);
    }


}
