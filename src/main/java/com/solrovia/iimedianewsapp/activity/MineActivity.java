package com.solrovia.iimedianewsapp.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.elrinix.appbase.constants.ActivityActions;
import com.elrinix.appbase.social.sina.SinaAuthHelper;
import com.elrinix.appbase.utils.AppUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.entity.Channel;
import com.solrovia.iimedianewsapp.music.MusicManager;
import com.solrovia.iimedianewsapp.music.MusicPlayButton;
import com.solrovia.iimedianewsapp.push.PushController;
import com.solrovia.iimedianewsapp.service.BackgroundPlayerService;
import com.solrovia.iimedianewsapp.service.DownloadService;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.view.CircleSImageView;
import com.solrovia.iimedianewsapp.view.image.AvatarLoader;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.MyRelevantData;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.DataMD.UserId;
import com.solrovia.iimedianewsapp.entity.VersionInfo;
import com.solrovia.model.Entity.business.NetRequest.ReqFeedbackHistory;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqGetCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqIMEIId;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.obrozo.commondialog.DialogUtils;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MineActivity extends BaseActivity {
    private String logTag = "MineActivity";
    /**
     * Gates only the Log.d calls written after the channel database is rewritten; the Log.i and
     * Log.e calls in this class are not gated by it.
     */
    private boolean isDebug = false;
    // 记录性能日志
    private PerformanceData performanceData = new PerformanceData();
    /**
     * Receives a numeric action code at each call site: 18 on entering the screen, 20 when text
     * size is turned on, 21 when photo mode or Wi-Fi-only is turned on, 24, 25 and 26 for the
     * reading, comment and collection entries, and 4, 6 and 5 for touch move, down and up.
     */
    private UserActionData userActionData = new UserActionData();

    //action操作接口
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display options for the round header avatar, used together with imageLoader in
     * refreshUserInfo.
     */
    private DisplayImageOptions options = ImageOptionsFactory.getAvatarOptions();
    private Context context = MineActivity.this;
    /**
     * Requested with request code 18 during logout; onRequestPermissionsResult registers the
     * device whether or not it is granted.
     */
    private String[] readPhone = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Requested with request code 17 from the update dialog; a download starts only when it is
     * granted.
     */
    private String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity = MineActivity.this;
    private BroadcastReceiver networkReceiver = null;
    /**
     * Stays true except while the receiver is syncing switches from a broadcast. The switch
     * listeners send a refresh broadcast only when it is true, and the night toggle passes it to
     * toggleNightMode as shouldReloadData.
     */
    private boolean changeFlag = true;
    /**
     * Set only in onServiceConnected, so it stays null until the bind completes; the playback
     * branch of the receiver checks for null before it is used.
     */
    private BackgroundPlayerService playerService;
    private MusicManager musicHelper = SampleApplicationLike.getInstance().getMusicManager();
    /**
     * Set to true right after bindService, so onDestroy unbinds only when a bind was actually
     * requested.
     */
    private boolean boundService = false;
    private MusicPlayButton playButton;
    /**
     * The lower avatar acts as the entry point for changing the picture: logged-in users go to the
     * upload screen, others to login.
     */
    private CircleSImageView headAvatarBottom;

    // 背景音乐服务连接
    private ServiceConnection musicServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BackgroundPlayerService.BackgroundPlayerBinder binder = (BackgroundPlayerService.BackgroundPlayerBinder)iBinder;
            playerService = binder.getService();
            if (backgroundMusicView != null && playButton != null) {
                Random rand = new Random();
                // nextInt(9) gives a value from 0 to 8. It is drawn once per connection and
                // captured by the listener, so every tap on this connection passes the same index,
                // e.g. 4 on each toggle.
                final int n = rand.nextInt(9);
                backgroundMusicView.setVisibility(View.VISIBLE);
                backgroundMusicView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playButton.togglePlayback(n);
                    }
                });
                // Syncs the icon right away, so a service that is already playing shows as playing
                // when the screen opens.
                playButton.onStateChanged(playerService.playState);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    // 头部控件
    private ImageView bgImage;
    private CircleSImageView headAvatar;
    private TextView userNameText;
    private RelativeLayout feedbackLayout;
    private LinearLayout collectedLayout;
    private LinearLayout readedLayout;
    private LinearLayout commentedLayout;
    private RelativeLayout exitLayout;
    private ImageView feedbackNotifyView;
    private ImageView alarmAvatar;
    private TextView versionText;

    // 底部控件
    private SwitchButton textSizeSwitch;
    private SwitchButton photoSwitch;
    private SwitchButton wifiSwitch;
    private SwitchButton pushSwitch;
    private ImageView backButton;
    private LinearLayout nightLayout;
    private ImageView nightIcon;
    private TextView nightText;
    private TextView lineBar;
    /**
     * Time in ms of the last accepted night-mode tap. Starting at 0 lets the first tap through,
     * because any current time minus 0 exceeds 2000.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initViews looks up every view and attaches
        // its listeners.
        setContentView(R.layout.mine_layout_1);

        init();

        // These lists are passed to the service as ArrayList extras, so the casts below succeed
        // only if MusicManager returns ArrayList instances.
        List<String> listBGUrls = musicHelper.getUrls();
        List<String> listBgTitles = musicHelper.getTitles();

        // Looked up after init, so nothing in initViews may touch backgroundMusicView or
        // playButton.
        backgroundMusicView = (ImageView) findViewById(R.id.fab_bg_music);
        playButton = new MusicPlayButton(activity, backgroundMusicView);

        // When music is not playable the button is hidden and nothing is bound, so boundService
        // stays false and onDestroy skips unbinding.
        if (musicHelper.isPlayable(activity)) {
            // The service is started as well as bound, so it keeps running after onDestroy
            // unbinds; with only BIND_AUTO_CREATE it would stop once the last client unbinds.
            Intent startMusicIntent = new Intent(activity.getApplicationContext(), BackgroundPlayerService.class);
            activity.getApplicationContext().startService(startMusicIntent);

            Intent serviceIntent = new Intent(activity.getApplicationContext(), BackgroundPlayerService.class);
            // The INIT action and the URL and title lists travel on the bind intent, not on the
            // start intent above.
            serviceIntent.setAction("com.solrovia.iimedianewsapp.BackgroundPlayerService.INIT");
            serviceIntent.putStringArrayListExtra("BG_URLS", (ArrayList<String>)listBGUrls);
            serviceIntent.putStringArrayListExtra("BG_MUSIC_TITLES", (ArrayList<String>)listBgTitles);
            // Bound through the application context, so onDestroy must unbind through the same
            // context.
            activity.getApplicationContext().bindService(serviceIntent, musicServiceConnection, Context.BIND_AUTO_CREATE);

            boundService = true;
        } else {
            backgroundMusicView.setVisibility(View.INVISIBLE);
        }

        // Handles three groups of actions: the night-theme refresh, the settings refresh, and the
        // music service's play and pause notifications.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Resets the night toggle's icon and label from the stored theme mode; mode 1
                // shows the day icon and label, any other mode shows the night ones.
                if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT")) {
                    changeFlag = false;
                    if(ThemeUtils.getThemeMode()==1){
                        nightIcon.setImageResource(R.mipmap.ic_day_24dp);
                        nightText.setText("日间");
                    }else{
                        nightIcon.setImageResource(R.mipmap.ic_night_24dp);
                        nightText.setText("夜间");
                    }
                    changeFlag = true;

                }
                else if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH")) {
                    // Rereads "textsize" and "photo" and checks each switch when its value is 1.
                    // With changeFlag false, a listener fired by setChecked does not broadcast
                    // again. Trace: the user turns text size on, the listener broadcasts and
                    // stores 1, and this receiver later reads 1 and calls setChecked(true) on a
                    // switch that is already checked, so no further event fires.
                    changeFlag = false;
                    // Called before each static SharedPreferencesMgr read or write throughout the
                    // class; its return value is never used, so only its side effects matter.
                    coreAction.getSharedPreferencesSingleFileMgr();
                    int textFlag = SharedPreferencesMgr.getInt("textsize", 0);
                    if (textFlag == 1) {
                        textSizeSwitch.setChecked(true);
                    } else {
                        textSizeSwitch.setChecked(false);
                    }
                    coreAction.getSharedPreferencesSingleFileMgr();
                    int photoFlag = SharedPreferencesMgr.getInt("photo", 0);
                    if (photoFlag == 1) {
                        photoSwitch.setChecked(true);
                    } else {
                        photoSwitch.setChecked(false);
                    }
                    changeFlag = true;
                } else if (TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.BackgroundPlayerService.PLAY_ACTIVITY")
                        || TextUtils.equals(intent.getAction(), "com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE_ACTIVITY")) {
                    // Updates the icon only when the music button is visible and the service has
                    // connected; without these checks a playback broadcast that arrives before
                    // binding would dereference a null playerService.
                    if (backgroundMusicView.getVisibility() == View.VISIBLE && playerService != null) {
                        playButton.onStateChanged(playerService.playState);
                    }
                }

            }
        };
        // Registered in onCreate and unregistered in onDestroy, so the screen still receives these
        // broadcasts while it is paused or stopped.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        intentFilter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
        intentFilter.addAction("com.solrovia.iimedianewsapp.BackgroundPlayerService.PLAY_ACTIVITY");
        intentFilter.addAction("com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE_ACTIVITY");
        registerReceiver(networkReceiver, intentFilter);
    }

    private void init() {
        // initViews must run first, because refreshUserInfo writes into the header views that it
        // looks up.
        initViews();
        refreshUserInfo();
        // 添加进入“我的”页面埋点
        userActionData.setUserAction(context, 18);
    }

    //点击事件
    public void doClick(View v) {
        // Handles only the back button's id; any other view passed in is ignored.
        switch (v.getId()) {
            case R.id.button_back_mine:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen directly instead of using the base class's back handling.
        finish();
    }

    /**
     * Declared here but assigned in onCreate after init returns.
     */
    private ImageView backgroundMusicView;

    private void initViews() {
        // Theme mode read once at entry and used for the back and arrow icons set below.
        int theme = ThemeUtils.getThemeMode();
        backButton = (ImageView) findViewById(R.id.button_back_mine);
        bgImage = (ImageView) findViewById(R.id.iv_mine_bg);
        lineBar = (TextView) findViewById(R.id.tv_line_bar);
        headAvatar = (CircleSImageView) findViewById(R.id.imgVuserHead_lev2);
        headAvatarBottom = (CircleSImageView) findViewById(R.id.imgVuserHead_buttom_lev2);
        userNameText = (TextView) findViewById(R.id.tvUserName_lev2);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rlyMineFeedBack_lev2);
        collectedLayout = (LinearLayout) findViewById(R.id.rlyCollected_lev2);
        readedLayout = (LinearLayout) findViewById(R.id.rlyReaded_lev2);
        commentedLayout = (LinearLayout) findViewById(R.id.rlyCommended_lev2);
        exitLayout = (RelativeLayout) findViewById(R.id.rlyMineExit_lev2);
        alarmAvatar = (ImageView) findViewById(R.id.imgVAlarmAvatar);
        // nextInt(5) picks index 0 to 4, so alarmAvatars must hold at least five entries.
        alarmAvatar.setImageResource(alarmAvatars[new Random().nextInt(5)]);
        feedbackNotifyView = (ImageView) findViewById(R.id.imgVmineNotifyFeedback);
        versionText = (TextView) findViewById(R.id.tvNowVersion);

        backButton.setImageResource(ThemeUtils.getBackIconRes(theme));
        ((ImageView) findViewById(R.id.settings_menu_right_arrow_2)).setImageResource(ThemeUtils.getArrowIconRes(theme));
        ((ImageView) findViewById(R.id.settings_menu_right_arrow_3)).setImageResource(ThemeUtils.getArrowIconRes(theme));

        // The reporter row is shown and wired only when enabled; otherwise it keeps its layout
        // visibility and gets no listener.
        if (AppUiUtils.isReporterEnabled()) {
            findViewById(R.id.layout_mine_reporter).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_mine_reporter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ActivityActions.ACTION_REPORTER));
                }
            });
            ((ImageView) findViewById(R.id.settings_menu_right_arrow)).setImageResource(ThemeUtils.getArrowIconRes(theme));
        }
        findViewById(R.id.settings_create_xwh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(activity, "请在电脑上登录www.newsportal.example并注册资讯号");
            }
        });
        // Shows the pending version's number when one has been stored, otherwise a fixed current
        // version string.
        if (coreAction.getSharedPreferencesFilesMgr().hasNewVersion()) {
            VersionInfo versionInfo = coreAction.getSharedPreferencesFilesMgr().getNewVersionInfo();
            versionText.setText("发现新版本  " + versionInfo.number);
        } else {
            versionText.setText("当前版本  " + "3.9.8");
        }
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a pending version again at tap time, so version info saved after the
                // screen opened is still used.
                if (coreAction.getSharedPreferencesFilesMgr().hasNewVersion()) {
                    VersionInfo versionInfo = coreAction.getSharedPreferencesFilesMgr().getNewVersionInfo();
                    // Passes forceUpdate as false, so the dialog offers a cancel button that saves
                    // the ignore flag.
                    showUpdateDialog(versionInfo.url, versionInfo.number, false);
                } else {
                    Toast.makeText(MineActivity.this, "已是最新版", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 根据屏幕宽度调整头像位置
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Width is in pixels, and the 40 used below is also in pixels, not dp; screens 720 px wide
        // or more keep the layout's own margins.
        int width = display.getWidth();//屏幕宽度
        RelativeLayout.LayoutParams u_headImg = (RelativeLayout.LayoutParams) headAvatar.getLayoutParams();
        RelativeLayout.LayoutParams u_headImg_buttom = (RelativeLayout.LayoutParams) headAvatarBottom.getLayoutParams();
        if (width < 720) {
            u_headImg.setMargins(0, 40, 0, 0);
            u_headImg_buttom.setMargins(0, 40, 0, 0);
            headAvatar.setLayoutParams(u_headImg);
            headAvatarBottom.setLayoutParams(u_headImg_buttom);
        }
        // Logged in means either the third-party flag or the phone-login flag is set; the same
        // two-flag check gates every login-only action in this class.
        if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.GONE);
        }
        // Each switch gets its initial state through setCheckedImmediatelyNoEvent before its
        // listener is attached, so restoring the saved state does not flip the stored value.
        textSizeSwitch = (SwitchButton) findViewById(R.id.widget_frameTextSize);
        coreAction.getSharedPreferencesSingleFileMgr();
        int textFlag = SharedPreferencesMgr.getInt("textsize", 0);
        if (textFlag == 1) {
            textSizeSwitch.setCheckedImmediatelyNoEvent(true);
        } else {
            textSizeSwitch.setCheckedImmediatelyNoEvent(false);
        }
        // Ignores isChecked and flips the stored "textsize" between 0 and 1. For example, stored 0
        // becomes 1 and action 20 is logged; stored 1 becomes 0 with nothing logged.
        textSizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The refresh broadcast goes out before the write below, but it is delivered later
                // on the main thread, so receivers see the new value.
                if (changeFlag) {
                    Intent intentRefresh = new Intent();
                    intentRefresh.setAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
                    intentRefresh.putExtra("FORCE_REFRESH", true);
                    sendBroadcast(intentRefresh);
                }
                coreAction.getSharedPreferencesSingleFileMgr();
                int textSize = SharedPreferencesMgr.getInt("textsize", 0);
                if (textSize == 1) {
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setInt("textsize", 0);
                } else {
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setInt("textsize", 1);
                    userActionData.setUserAction(context, 20);
                }
            }
        });

        photoSwitch = (SwitchButton) findViewById(R.id.widget_framePhoto);
        coreAction.getSharedPreferencesSingleFileMgr();
        int photoFlag = SharedPreferencesMgr.getInt("photo", 0);
        if (photoFlag == 1) {
            photoSwitch.setCheckedImmediatelyNoEvent(true);
        } else {
            photoSwitch.setCheckedImmediatelyNoEvent(false);
        }
        // Works like the text size listener, but on "photo": it flips between 0 and 1, broadcasts
        // only when changeFlag is true, and logs action 21 when the value becomes 1.
        photoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (changeFlag) {
                    Intent intentRefresh = new Intent();
                    intentRefresh.setAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
                    intentRefresh.putExtra("FORCE_REFRESH", true);
                    sendBroadcast(intentRefresh);
                }
                coreAction.getSharedPreferencesSingleFileMgr();
                int videoWifiFlag = SharedPreferencesMgr.getInt("photo", 0);
                if (videoWifiFlag == 1) {
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setInt("photo", 0);
                } else {
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setInt("photo", 1);
                    userActionData.setUserAction(context, 21);
                }
            }
        });

        wifiSwitch = (SwitchButton) findViewById(R.id.widget_4WIFI);
        // Wi-Fi-only is kept by ThemeUtils instead of SharedPreferencesMgr, and changing it sends
        // no refresh broadcast.
        if (ThemeUtils.isWifiOnly()) {
            wifiSwitch.setCheckedImmediatelyNoEvent(true);
        } else {
            wifiSwitch.setCheckedImmediatelyNoEvent(false);
        }
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the stored flag regardless of isChecked and logs action 21 when turning it
                // on, the same code the photo switch uses.
                if (ThemeUtils.isWifiOnly()) {
                    ThemeUtils.setWifiOnly(false);
                } else {
                    ThemeUtils.setWifiOnly(true);
                    userActionData.setUserAction(context, 21);
                }
            }
        });

        pushSwitch = (SwitchButton) findViewById(R.id.widget_frame4Push);
        coreAction.getSharedPreferencesSingleFileMgr();
        // A missing "push" key counts as enabled, so a fresh install starts with the switch
        // checked.
        boolean pushFlag = SharedPreferencesMgr.getBoolean("push", true);
        if (pushFlag) {
            pushSwitch.setCheckedImmediatelyNoEvent(true);
        } else {
            pushSwitch.setCheckedImmediatelyNoEvent(false);
        }
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the stored push flag and turns the push controller off or on to match; no
                // broadcast is sent and no user action is logged.
                coreAction.getSharedPreferencesSingleFileMgr();
                boolean isOpen = SharedPreferencesMgr.getBoolean("push", true);
                if (isOpen) {
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setBoolean("push", false);
                    PushController.getInstance(context).turnOff();
                } else {
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setBoolean("push", true);
                    PushController.getInstance(context).turnOn();
                }

            }
        });
        // 设置日、夜间模式
        nightLayout = (LinearLayout) findViewById(R.id.layout_night);
        nightIcon = (ImageView) findViewById(R.id.iv_night);
        nightText = (TextView) findViewById(R.id.tv_night);
        // Mode 1 is the dark mode, the one toggleNightMode applies with theme_2 and the shade
        // view, so its toggle shows the day icon and label to switch back.
        if (ThemeUtils.getThemeMode() == 1) {
            headAvatar.setBorderColorResource(R.color.main_text_color_n);
            headAvatarBottom.setBorderColorResource(R.color.main_text_color_n);
            lineBar.setBackgroundResource(R.drawable.background_line_bar_n);
            nightIcon.setImageResource(R.mipmap.ic_day_24dp);
            nightText.setText("日间");
            // updateSwitchThumbColors touches all four switches, so it must run only after every
            // switch field has been assigned above.
            updateSwitchThumbColors(1);
        } else {
            headAvatar.setBorderColorResource(R.color.a);
            headAvatarBottom.setBorderColorResource(R.color.a);
            lineBar.setBackgroundResource(R.drawable.background_line_bar);
            nightIcon.setImageResource(R.mipmap.ic_night_24dp);
            nightText.setText("夜间");
            updateSwitchThumbColors(0);
        }
        nightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Allows one toggle per 2000 ms. Taps at 10000 and 11500 give a gap of 1500, so
                // the second is refused with a toast; a tap at 12100 gives 2100 and passes.
                // Refused taps leave mLastClickTime unchanged.
                if (currentTime - mLastClickTime > 2000) {
                    mLastClickTime = currentTime;
                    // changeFlag is true outside the receiver's sync, so a user tap flips the
                    // stored mode and then broadcasts the night refresh.
                    toggleNightMode(changeFlag);
                } else {
                    Toast.makeText(context, "您操作太过频繁，请稍后哦" , Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 意见反馈
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        // 收藏
        collectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collections and reading history need only a network connection; the comment
                // entry below also requires a login.
                boolean network = NetworkUtils.isConnected(MineActivity.this);
                if (!network) {
                    Toast.makeText(MineActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Intent collectIntent = new Intent(MineActivity.this, MyCollectionUGCActivity.class);
                    startActivity(collectIntent);
                    // 添加收藏点击埋点
                    userActionData.setUserAction(context, 26);
                }
            }
        });
        // 阅读
        readedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean network = NetworkUtils.isConnected(MineActivity.this);
                if (!network) {
                    Toast.makeText(MineActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Intent msgIntent = new Intent(MineActivity.this, MyMsgActivity.class);
                    // Extra "option" set to 1 for MyMsgActivity when opened from the reading
                    // entry.
                    msgIntent.putExtra("option", 1);
                    startActivity(msgIntent);
                    // 添加阅读点击埋点
                    userActionData.setUserAction(context, 24);
                }
            }
        });
        // 评论
        commentedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean network = NetworkUtils.isConnected(MineActivity.this);
                if (!network) {
                    Toast.makeText(MineActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Without a login the comment entry opens the login screen instead, and no
                    // action is logged.
                    if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                        Intent myCommentIntent = new Intent(ActivityActions.ACTION_MY_COMMENT);
                        startActivity(myCommentIntent);
                        // 添加评论点击埋点
                        userActionData.setUserAction(context, 25);
                    } else {
                        Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                }
            }
        });
        // 个人头像设置
        headAvatarBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    // A login is required before a new avatar can be uploaded; otherwise the login
                    // screen opens.
                    UploadAvatarActivity.start(MineActivity.this);
                } else {
                    Intent loginIntent = new Intent(MineActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
            }
        });
        // 退出登录
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button runs logout before dismissing the dialog, so the header and
                // exit row are updated first.
                if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {

                    DialogUtils.showDialog(context, "确定要退出登录吗？", "确定", "取消", new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onPositiveClicked(DialogInterface dialog) {
                            logout();
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeCLicked(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(MineActivity.this, "您还没有登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 退出登录调用
    private void logout() {
        // 第三方登录时清除授权
        UMShareAPI.get(context).deleteOauth(activity, SHARE_MEDIA.convertToEmun(coreAction.getSharedPreferencesFilesMgr().getUserMini().platformname), new UMAuthListener() {
            // All four authorization callbacks are empty, so logout does not wait for deleteOauth
            // to finish; the local cleanup below runs at once.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
        // Sina authorization is cleared separately, as well as through the deleteOauth call above.
        SinaAuthHelper.clearAuth(activity);
        // IM用户
        if (!TextUtils.equals(coreAction.getSharedPreferencesFilesMgr().getIMUserId(), "0")) {
            // An IM user id other than "0" becomes the current user id, so later requests are sent
            // as that id. When the id is "0", the phone-state permission is requested instead, and
            // its result registers the device before channels load.
            ThemeUtils.saveUserId(context, (coreAction.getSharedPreferencesFilesMgr()).getIMUserId());
            Gson gson = new Gson();
            // With saved channel JSON the channel lists are rebuilt locally, with no network call;
            // an empty string sends logout to loadChannels instead.
            if (!coreAction.getSharedPreferencesFilesMgr().getChannelIM().equals("")) {
                List<ChannelItemModel> customList = new ArrayList<ChannelItemModel>();
                List<ChannelItemModel> unCustomList =new ArrayList<ChannelItemModel>();
                Type type = new TypeToken<ArrayList<Channel>>(){}.getType();
                // Both saved arrays must parse. If either comes back null, only updateLists runs
                // and the login records and header are left as they are.
                List<Channel> channelList = gson.fromJson(coreAction.getSharedPreferencesFilesMgr().getChannelIM(), type);
                List<Channel> otherChannelList = gson.fromJson(coreAction.getSharedPreferencesFilesMgr().getOtherChannelIM(), type);
                if (channelList != null && otherChannelList != null) {
                    for (int i = 0; i < channelList.size(); i++) {
                        // Subscribed channels get orders counting from 1 with flag 1, other
                        // channels get orders counting from 0 with flag 0; saved [A, B] and [C]
                        // give A=1, B=2, C=0.
                        customList.add(new ChannelItemModel(channelList.get(i).id, channelList.get(i).name, i + 1, 1));
                    }
                    for (int i = 0; i < otherChannelList.size(); i++) {
                        unCustomList.add(new ChannelItemModel(otherChannelList.get(i).id, otherChannelList.get(i).name, i, 0));
                    }
                    // Data is written to the database before updateLists, so the lists are
                    // refreshed from the new rows.
                    coreAction.getLiteOrmManage().writerData(customList, unCustomList);
                    coreAction.getLiteOrmManage().updateLists();
                    if (isDebug) Log.d(logTag, "** 数据库更新完毕");
                    // 退出登录
                    exitLayout.setVisibility(View.GONE);
                    // 保证只有验证码登录或第三方登录SharedPreferences为空
                    coreAction.getSharedPreferencesFilesMgr().saveUserMini(coreAction.getSharedPreferencesFilesMgr().getUserMini(), false);
                    coreAction.getSharedPreferencesFilesMgr().saveUserMini4Phone(coreAction.getSharedPreferencesFilesMgr().getUserMini4Phone(), false);
                    // 隐藏头像
                    headAvatar.setVisibility(View.GONE);
                    userNameText.setText("登录 / 注册");
                    // Called after both login records are saved as logged out, so the header falls
                    // into its logged-out branch.
                    refreshUserInfo();
                    // 刷新HomePage
                    Intent exitLoginRefreshIntent = new Intent();
                    // Tells the main screen to refresh after the logout.
                    exitLoginRefreshIntent.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_MAIN_REFRESH");
                    sendBroadcast(exitLoginRefreshIntent);
                } else {
                    coreAction.getLiteOrmManage().updateLists();
                }
            } else {
                // loadChannels is called only from this logout chain, directly here or after
                // device registration, which is why both its success and failure paths end by
                // resetting the login state.
                loadChannels();
            }
        } else {
            // 调用init接口，重新申请IM用户对象
            ActivityCompat.requestPermissions(activity, readPhone, 18);
        }
    }

    // OnRequestPermissionsResultCallback：请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 17 comes only from the update dialog. The download starts only if the
        // permission was granted and apkUrl is set; any other outcome shows a denial toast.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && apkUrl != null) {
                // 用户授予读写存储的权限，该权限下载APK后安装时需要
                Log.i(logTag, "** 启动下载服务...");
                // DownloadService receives the APK URL as the "APK_URL" extra.
                Intent downloadIntent = new Intent(context, DownloadService.class);
                downloadIntent.putExtra("APK_URL", apkUrl);
                startService(downloadIntent);
            } else {
                // 用户拒绝赋予读写存储的权限
                Toast.makeText(getApplicationContext(), "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 18) {
            // Request code 18 comes only from logout. Granted or not, a device id is registered:
            // the phone device id when granted, the Android id when refused, so logout always goes
            // on to load channels.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予读取手机状态的权限
                String imei = AppUtils.getDeviceId2();
                // 注册设备并保存IMEI
                registerDevice(imei);
            } else {
                // 用户拒绝赋予读取手机状态的权限
                String androidId = AppUtils.getAndroidId();
                registerDevice(androidId);
            }
        }
    }

    // 注册设备
    private void registerDevice(String imei) {
        // 请求体：请求参数
        ReqIMEIId params = new ReqIMEIId();
        // The id is written under "device" and read back into req.imei below, so the envelope and
        // the params carry the same value.
        params.imei = imei;
        coreAction.getSharedPreferencesSingleFileMgr();
        SharedPreferencesMgr.setString("device", imei);
        // The push service's client id goes in the init request with the device id.
        params.client_id = PushManager.getInstance().getClientid(getApplicationContext());
        // 请求参数化
        String p = new Gson().toJson(params);

        // 包装请求对象
        ReqSeriesOfTwo req = new ReqSeriesOfTwo();
        req.action = "init";
        req.params = p;
        req.uuid = DeviceInfo.getUuid();
        req.t_login = DeviceInfo.getLoginType();
        req.equip_type = 0;
        req.uid = (ThemeUtils.getUserId(context));
        coreAction.getSharedPreferencesSingleFileMgr();
        req.imei = SharedPreferencesMgr.getString("device", "");

        // 获取回调接口
        final UICallbackListener callbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object t) {
                // Ends timer 7 with success. The timer is started right after getUserId returns,
                // so the measurement relies on this callback arriving later.
                UserId userId = (UserId) t;
                performanceData.endToWatch(context, 7, true);
                // 非老用户时标记为新用户
                if (!TextUtils.equals(userId.user_id, coreAction.getSharedPreferencesFilesMgr().getIMUserId())) {
                    // The new-user value is set to 1 when the returned user_id differs from the
                    // stored user id.
                    coreAction.getSharedPreferencesFilesMgr().saveIsNewUser(1);
                }
                // 保存user_id
                ThemeUtils.saveUserId(context, userId.user_id);
                coreAction.getSharedPreferencesFilesMgr().saveIMUserId(userId.user_id);
                loadChannels();
            }

            @Override
            public void onFailure(int errCode, String errInfo) {
                performanceData.endToWatch(context, 7, false);
                // On failure channels still load, using whatever user id ThemeUtils already holds,
                // so logout still completes.
                loadChannels();
            }
        };

        // Action方法
        coreAction.getUserId(req, callbackListener);

        // 开始调用接口耗时统计
        performanceData.startToWatch(7);
    }

    // 刷新用户信息
    private void refreshUserInfo() {
        // 请求体：请求参数
        ReqGetCollections params = new ReqGetCollections();
        // Asks for the user's center data counts. Both callbacks only set the exit row from the
        // login flags; the returned MyRelevantData is cast but its values are not shown.
        params.user_id = ThemeUtils.getUserId(context);
        // 请求参数化
        String p = new Gson().toJson(params);

        // 包装请求对象
        ReqSeriesOfTwo req = new ReqSeriesOfTwo();
        req.action = "getMyCenterDataCount";
        req.params = p;
        req.uuid = DeviceInfo.getUuid();
        req.t_login = DeviceInfo.getLoginType();
        req.equip_type = 0;
        req.uid = (ThemeUtils.getUserId(context));

        // 获取回调接口
        final UICallbackListener callbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object t) {
                MyRelevantData myRelevantData = (MyRelevantData) t;
                // The exit row is set again when the async response arrives, so it follows the
                // login flags as they are at that moment.
                if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    exitLayout.setVisibility(View.VISIBLE);
                } else {
                    exitLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errCode, String errInfo) {
                if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    exitLayout.setVisibility(View.VISIBLE);
                } else {
                    exitLayout.setVisibility(View.GONE);
                }
                Log.e(logTag, "获取我的相关数据失败：" + ErrorMessages.getMessage(errCode, errInfo));
            }
        };

        // Action方法
        coreAction.getMyRelevantData(req, callbackListener);

        // 处理用户头像
        if (coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
            // The third-party login is checked first, so when both flags are set the third-party
            // user's name and avatar are shown; the same avatar URL also loads the header
            // background.
            User user = coreAction.getSharedPreferencesFilesMgr().getUserMini();
            userNameText.setText(user.nickname);
            headAvatar.setVisibility(View.VISIBLE);
            imageLoader.displayImage(user.avatarUrl, headAvatar, options);
            AvatarLoader.loadBackground(context, user.avatarUrl, bgImage);
        } else if (coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            PhoneUserMessage phoneUserMessage = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
            userNameText.setText(phoneUserMessage.nickname);
            headAvatar.setVisibility(View.VISIBLE);
            imageLoader.displayImage(phoneUserMessage.avatar_url, headAvatar, options);
            AvatarLoader.loadBackground(context, phoneUserMessage.avatar_url, bgImage);
        } else {
            // Logged out: the avatar is hidden, the sign-in prompt is shown and the background is
            // set to a plain color resource.
            headAvatar.setVisibility(View.GONE);
            userNameText.setText("登录 / 注册");
            bgImage.setImageResource(R.color.f);
        }
    }

    // 切换夜间模式：日 或者 夜
    public void toggleNightMode(boolean shouldReloadData) {
        // With shouldReloadData true the stored mode is flipped and applied: stored 0 becomes 1
        // with theme_2 and the shade added. With false the stored mode is only reapplied: stored 1
        // gives theme_2 and the shade again.
        final View decorView = getWindow().getDecorView();
        if (shouldReloadData) {
            if (ThemeUtils.getThemeMode() == 1) {
                ThemeUtils.setThemeMode(0);
                setTheme(R.style.theme_1);
                // 移除蒙版View
                removeShadeView();
            } else {
                ThemeUtils.setThemeMode(1);
                setTheme(R.style.theme_2);
                addShadeView();
            }
        } else {
            if (ThemeUtils.getThemeMode() == 1) {
                setTheme(R.style.theme_2);
                addShadeView();
            } else {
                setTheme(R.style.theme_1);
                removeShadeView();
            }
        }
        // 日、夜间模式切换，调整Theme相关部分代码
        int currentMode = ThemeUtils.getThemeMode();
        if (currentMode == 1) {
            // 夜间模式下部分配色调整
            headAvatar.setBorderColorResource(R.color.main_text_color_n);
            headAvatarBottom.setBorderColorResource(R.color.main_text_color_n);
            lineBar.setBackgroundResource(R.drawable.background_line_bar_n);
            updateSwitchThumbColors(1);
        } else {
            headAvatar.setBorderColorResource(R.color.a);
            headAvatarBottom.setBorderColorResource(R.color.a);
            lineBar.setBackgroundResource(R.drawable.background_line_bar);
            updateSwitchThumbColors(0);
        }
        backButton.setImageResource(ThemeUtils.getBackIconRes(currentMode));
        ((ImageView) findViewById(R.id.settings_menu_right_arrow_2)).setImageResource(ThemeUtils.getArrowIconRes(currentMode));
        ((ImageView) findViewById(R.id.settings_menu_right_arrow_3)).setImageResource(ThemeUtils.getArrowIconRes(currentMode));

        // Cross-fades between the themes: a snapshot of the page is placed on top and faded out
        // while the views underneath are restyled.
        if (Build.VERSION.SDK_INT >= 14) {
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache(true);
            final Bitmap drawingCache = decorView.getDrawingCache();
            // The drawing cache belongs to the view and is released when caching is turned off on
            // the next line, so it is copied first. The snapshot is taken before
            // ColorUiUtils.changeTheme, so it shows the views as they were before that restyle.
            final Bitmap bitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);   //获取当前页面截图，添加到切换动画的顶层
            decorView.setDrawingCacheEnabled(false);
            // If no snapshot could be made, no overlay is added, and neither
            // ColorUiUtils.changeTheme nor the night broadcast runs on this path.
            if (bitmap != null && decorView instanceof ViewGroup) {
                final View localView = new View(getApplicationContext());            //构建一个个与整个页面内容相同的View，用于添加到当前页面的最顶层，以截图作为切换动画的展示内容
                localView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole
                // decor view.
                ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                ((ViewGroup) decorView).addView(localView, localLayoutParams);           //把构建的新View添加到当前页面最顶层，此时整个页面内容与刚添加的View相同

                localView.animate()                                                      //View做渐变透明度变换动画，设置监听
                        .alpha(0.0F)
                        .setDuration(400L)
                        .setListener(new Animator.AnimatorListener() {
                            // Restyling when the fade starts means the change happens under the
                            // fully opaque snapshot and shows through as it fades from alpha 1 to
                            // 0 over 400 ms.
                            public void onAnimationStart(Animator animator) {
                                //在此变换内部view内容（textView.setText()等），这样变换前后有个截图的渐变透明度过渡效果。
                                ColorUiUtils.changeTheme(decorView, getTheme());
                            }

                            // The overlay is removed before the bitmap is recycled, so the
                            // recycled bitmap is never drawn as its background.
                            public void onAnimationEnd(Animator animator) {                  //动画结束，此时可以移除这个最顶层的View，因为页面已经变换完毕了
                                ((ViewGroup) decorView).removeView(localView);
                                bitmap.recycle();                                            //释放截图的缓存资源
                                // Broadcasts only after a real mode flip, once the animation ends.
                                // This screen's own receiver then updates the toggle's icon and
                                // label.
                                if (shouldReloadData) {
                                    Intent nightIntent = new Intent();
                                    nightIntent.setAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
                                    sendBroadcast(nightIntent);
                                }
                            }

                            public void onAnimationCancel(Animator animator) {
                            }

                            public void onAnimationRepeat(Animator animator) {
                            }
                        }).start();
            }
        } else {
            // Without the animation the theme is applied at once, and a flip is broadcast right
            // away.
            ColorUiUtils.changeTheme(decorView, getTheme());
            if (shouldReloadData) {
                Intent nightIntent = new Intent();
                nightIntent.setAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
                sendBroadcast(nightIntent);
            }
        }
    }

    // 更新Switch Button主题色
    private void updateSwitchThumbColors(int theme) {
        // All four switches get the same thumb color resource for the given mode, 1 for dark and 0
        // for light.
        pushSwitch.setThumbColorRes(ThemeUtils.getSwitchThumbColorRes(theme));
        photoSwitch.setThumbColorRes(ThemeUtils.getSwitchThumbColorRes(theme));
        wifiSwitch.setThumbColorRes(ThemeUtils.getSwitchThumbColorRes(theme));
        textSizeSwitch.setThumbColorRes(ThemeUtils.getSwitchThumbColorRes(theme));
    }

    @Override
    protected void onResume() {
        // Runs on every resume and also right after onCreate, so the first showing requests the
        // center data twice, once from init and once here.
        refreshUserInfo();
        // 获取SharePreferences
        coreAction.getSharedPreferencesSingleFileMgr();
        // A "feedbacknums" value of 0 shows both notification icons without a request; any other
        // value asks the server, and the result decides.
        int feedbackNum = SharedPreferencesMgr.getInt("feedbacknums", 0);
        if (feedbackNum == 0) {
            alarmAvatar.setVisibility(View.VISIBLE);
            feedbackNotifyView.setVisibility(View.VISIBLE);
        } else {
            loadFeedbackRemind();
        }
        super.onResume();
    }

    // 获取用户反馈信息
    private void loadFeedbackRemind() {
        // 请求体：请求参数
        ReqFeedbackHistory feedbackhistory = new ReqFeedbackHistory();
        feedbackhistory.user_id = ThemeUtils.getUserId(context);
        // Fixed query values: page 0, is_answer_feedback 1, app_id 1, for the current user.
        feedbackhistory.page_number = 0;
        feedbackhistory.is_answer_feedback = 1;
        feedbackhistory.app_id = 1;
        // 请求参数化
        String p = new Gson().toJson(feedbackhistory);

        // 包装请求对象
        ReqSeriesOfTwo req = new ReqSeriesOfTwo();
        req.action = "getFeedback";
        req.params = p;
        req.uuid = DeviceInfo.getUuid();
        req.t_login = DeviceInfo.getLoginType();
        req.equip_type = 0;
        req.uid = (ThemeUtils.getUserId(context));

        // 获取回调接口
        final UICallbackListener callbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object t) {
                // The response body is not read; the icons are shown on any success and hidden on
                // any failure.
                NullObject nullObject = (NullObject)t;
                alarmAvatar.setVisibility(View.VISIBLE);
                feedbackNotifyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int errCode, String errInfo) {
                alarmAvatar.setVisibility(View.GONE);
                feedbackNotifyView.setVisibility(View.GONE);
            }
        };

        // Action方法
        coreAction.getFeedBackRemind(req, callbackListener);
    }

    private void loadChannels() {
        // 请求体：请求参数
        ReqGetChannel params = new ReqGetChannel();
        // Channels are requested for the current ThemeUtils user id, which registerDevice may just
        // have replaced.
        params.uid = ThemeUtils.getUserId(context);
        params.timestamp = SettleTimeTools.getTimeStamp();
        params.equip_type = 0;
        params.news_type = 0;
        // The market channel is a fixed literal in every request.
        params.market_channel = "xiaomi";
        try {
            // If the version name lookup throws, the stack trace is printed and the request is
            // still sent without the version set.
            params.version = AppVersionUtils.getVersionName(MineActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.device_info = Build.MODEL;

        // 获取回调接口
        final UICallbackListener callbackListener = new UICallbackListener() {
            @Override
            public void onSuccess(Object t) {
                // Timer 5 is ended before the null check, so a null result ends the timing but
                // leaves the database and login state unchanged.
                ChannelList channelList = (ChannelList) t;
                performanceData.endToWatch(context, 5, true);
                if (channelList != null) {
                    Gson gson = new Gson();
                    List<ChannelItemModel> customList = new ArrayList<ChannelItemModel>();
                    List<ChannelItemModel> unCustomList = new ArrayList<ChannelItemModel>();
                    Type type = new TypeToken<ArrayList<Channel>>() {
                    }.getType();
                    // String.valueOf turns a null field into "null", which Gson parses to null and
                    // sends the flow to the branch that only calls updateLists.
                    List<Channel> channelList1 = gson.fromJson(String.valueOf(channelList.channel_list), type);
                    List<Channel> channelList2 = gson.fromJson(String.valueOf(channelList.others), type);
                    if (channelList1 != null && channelList2 != null) {
                        // A fixed first entry with id 0 takes order 0, so server channels start at
                        // 1: channel_list [Tech, Sport] and others [Car] give the first entry 0,
                        // Tech 1, Sport 2 and Car 0.
                        customList.add(new ChannelItemModel(0, "推荐", 0, 1));
                        for (int i = 0; i < channelList1.size(); i++) {
                            customList.add(new ChannelItemModel(channelList1.get(i).id, channelList1.get(i).name, i + 1, 1));
                        }
                        for (int i = 0; i < channelList2.size(); i++) {
                            unCustomList.add(new ChannelItemModel(channelList2.get(i).id, channelList2.get(i).name, i, 0));
                        }
                        // The JSON copies are saved only when the current user id equals the IM
                        // user id, and the next logout reads them back instead of calling the
                        // server.
                        if (TextUtils.equals(ThemeUtils.getUserId(context), coreAction.getSharedPreferencesFilesMgr().getIMUserId())) {
                            coreAction.getSharedPreferencesFilesMgr().saveChannelIM(String.valueOf(gson.toJson(customList)));
                            coreAction.getSharedPreferencesFilesMgr().saveOtherChannelIM(String.valueOf(gson.toJson(unCustomList)));
                        }
                        // From here the success path does the same rewrite and logged-out reset as
                        // the local branch of logout.
                        coreAction.getLiteOrmManage().writerData(customList, unCustomList);
                        coreAction.getLiteOrmManage().updateLists();
                        if (isDebug) Log.d(logTag, "** 数据库更新完毕");
                        // 退出登录
                        exitLayout.setVisibility(View.GONE);
                        // 保证只有验证码登录或第三方登录SharedPreferences为空
                        coreAction.getSharedPreferencesFilesMgr().saveUserMini(coreAction.getSharedPreferencesFilesMgr().getUserMini(), false);
                        coreAction.getSharedPreferencesFilesMgr().saveUserMini4Phone(coreAction.getSharedPreferencesFilesMgr().getUserMini4Phone(), false);
                        // 隐藏头像
                        headAvatar.setVisibility(View.GONE);
                        userNameText.setText("登录 / 注册");
                        refreshUserInfo();
                        // 刷新HomePage
                        Intent exitLoginRefreshIntent = new Intent();
                        exitLoginRefreshIntent.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_MAIN_REFRESH");
                        sendBroadcast(exitLoginRefreshIntent);
                    } else {
                        coreAction.getLiteOrmManage().updateLists();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errInfo) {
                // On failure the existing database lists are refreshed and the logged-out reset
                // still runs, so logout finishes without a channel response.
                performanceData.endToWatch(context, 5, false);
                coreAction.getLiteOrmManage().updateLists();
                // 退出登录
                exitLayout.setVisibility(View.GONE);
                // 保证只有验证码登录或第三方登录SharedPreferences为空
                coreAction.getSharedPreferencesFilesMgr().saveUserMini(coreAction.getSharedPreferencesFilesMgr().getUserMini(), false);
                coreAction.getSharedPreferencesFilesMgr().saveUserMini4Phone(coreAction.getSharedPreferencesFilesMgr().getUserMini4Phone(), false);
                // 隐藏头像
                headAvatar.setVisibility(View.GONE);
                userNameText.setText("登录 / 注册");
                refreshUserInfo();
            }
        };

        // Action方法
        coreAction.getChannel(params, callbackListener);

        // 开始调用接口耗时统计
        performanceData.startToWatch(5);
    }

    // 版本升级提示
    private String apkUrl = null;
    /**
     * With forceUpdate true only the confirm button is added, so there is no option to ignore the
     * version.
     */
    protected void showUpdateDialog(final String url, String versionNumber, final boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本升级");
        builder.setMessage("发现新版本：" + versionNumber + ", 是否下载更新");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null url, confirming just closes the dialog and no permission is
                // requested.
                if (url != null) {
                    apkUrl = url;
                    // 权限申请：WRITE_EXTERNAL_STORAGE
                    ActivityCompat.requestPermissions(activity, write, 17);
                }
            }
        });
        if (!forceUpdate) {    // 不需要强制更新
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 忽略这个版本
                    coreAction.getSharedPreferencesFilesMgr().saveIgnoreFlag();
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs touches that reach the activity, i.e. those not consumed by a child view, then
        // returns the default handling's result.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            userActionData.setUserAction(context, 4);
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            userActionData.setUserAction(context, 6);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            userActionData.setUserAction(context, 5);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that authorization flows it started can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver first, so no broadcast can reach views during teardown; this
        // matches the registration in onCreate.
        unregisterReceiver(networkReceiver);

        if (playButton != null) {
            playButton.hideTooltip();
        }

        // Unbinds through the application context used in onCreate; the service keeps running
        // because it was also started.
        if (musicServiceConnection != null && boundService) {
            activity.getApplicationContext().unbindService(musicServiceConnection);
            boundService = false;
        }
        // Releases UMShareAPI after the receiver and binding are gone and before the base class
        // tears down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UMShareAPI stores its own state in the same bundle after the base class has saved its
        // own.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Declared last, but field initializers run when the object is constructed, before onCreate,
     * so initViews can index it with nextInt(5).
     */
    private int[] alarmAvatars = {
            R.mipmap.sa1,
            R.mipmap.sa2,
            R.mipmap.sa3,
            R.mipmap.sa4,
            R.mipmap.sa5
    };

}
