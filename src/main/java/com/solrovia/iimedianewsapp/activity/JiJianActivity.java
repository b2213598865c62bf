/*
 * Hosts a tabbed ViewPager of channel fragments, with a PagerSlidingTabStrip bound to it. The
 * channel list is parsed from JSON kept in shared preferences. A broadcast receiver is registered
 * in onCreate and unregistered in onDestroy. One of its actions only refreshes the pager; the
 * other re-themes the window, recolours the backgrounds and restyles the tabs. onPause stores a
 * timestamp and sets a static flag. The next onResume uses both to mark every channel's bit in a
 * stored refresh flag once more than 30 minutes have passed, then requests a recommendation count
 * timed by PerformanceData. Touches and page selections are recorded as user actions.
 */
package com.solrovia.iimedianewsapp.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.view.PagerSlidingTabStrip;
import com.elrinix.appbase.view.ParentViewPager;
import com.elrinix.appbase.view.StatusBarUtils;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.elrinix.appbase.view.colorUi.widget.ColorRelativeLayout;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.NewsPagerAdapter;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class JiJianActivity extends BaseActivity {
    private ColorRelativeLayout rootLayout;
    private LinearLayout titleLayout;//渐变条
    private static int launchCount = 0;
    /**
     * Static, so it is shared by every instance; message 1 to messageHandler clears it.
     */
    private static boolean refreshLocked = false;//通道刷新锁
    /**
     * Static; set in every onPause and consumed, then cleared, in the next onResume.
     */
    private static boolean channelNeedsRefresh = false;//通道需要进行刷新

    private String logTag = "JiJianActivity";
    private boolean isDebugLogging = false;//调试标志
    private PerformanceData performanceData = new PerformanceData();
    private UserActionData userActionData = new UserActionData();
    private BroadcastReceiver refreshReceiver = null;//新闻列表刷新广播接收器
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int pendingCount = 0;
    private int screenWidth = 0;//屏幕宽度
    private NewsPagerAdapter pagerAdapter = null;
    private Context context = this;
    /**
     * True between onResume and onPause.
     */
    public boolean isResumed = false;//页面是否处于前台

    /**
     * Never reassigned, so recordSelection always writes the second slot of tabPositions.
     */
    private int tabIndex = 1;//视图选择标志
    private int tabPositions[] = {0, 0};//上一个标志，当前标志

    private PagerSlidingTabStrip tabStrip;//翻页控制视图
    private ArrayList<ChannelItemModel> channelList;//频道列表
    private ParentViewPager viewPager;//view保存器
    private boolean firstLoad = true;//第一次加载标志


    /**
     * Message 1 releases the static refresh lock and message 2 uploads the collected user-action
     * data; any other code is ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshLocked = false;
                    break;
                case 2:
                    userActionData.putUserActionDataToServer(context);
                    break;
                default:
                    break;
            }
        }
    };
    private int selectedPosition;
    private ArrayList<String> channelTitles = new ArrayList<>();
    private boolean scrollFlag = false;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Sets the pager to the page it has just reported as selected, then records the
            // choice.
            viewPager.setCurrentItem(position);
            recordSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jijian);
        // Both the opening here and finish() use the same slide pair, and both skip it when
        // animations are disabled.
        if (!AppUiUtils.isAnimationDisabled()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        this.refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The plain refresh action only notifies the pager. The night action re-themes the
                // window, resets the backgrounds, notifies the pager and restyles the tabs, in
                // that order.
                if ("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH".equals(intent.getAction())) {
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else if ("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT".equals(intent.getAction())) {
                    //刷新标题渐变条
                    applyTheme();
                    //刷新背景色
                    updateBackgroundColors();

                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    //刷新tab颜色
                    styleTabStrip();
                }
            }
        };
        //注册刷新广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        // Registered on the activity itself; onDestroy unregisters this same receiver.
        this.registerReceiver(refreshReceiver, filter);

        initViews();
    }

    private void initViews() {
        rootLayout = (ColorRelativeLayout) findViewById(R.id.rlyChangeLayout4NewsList);
        titleLayout = (LinearLayout) findViewById(R.id.rlyTitle_backgroud);

        //兼容4.4以上
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.applyTranslucentStatus(this);
        } else {
            findViewById(R.id.status_bar_frame).setVisibility(View.GONE);
        }

        screenWidth = ScreenUtils.getScreenWidth(this);
        // The width is saved to shared preferences for other components to read.
        coreAction.getSharedPreferencesFilesMgr().saveScreenWidth(screenWidth);//保存屏幕宽度

        initTabViews();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.ugc_back:
                finish();
                break;
        }
    }

    private void initTabViews() {

        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pstsTop);
        this.viewPager = (ParentViewPager) findViewById(R.id.mViewPager);
        // Theme mode 1 uses the dark main background for the status-bar frame; any other mode uses
        // the jijian background.
        if (ThemeUtils.getThemeMode() == 1) {
            findViewById(R.id.status_bar_frame).setBackgroundColor(getResources().getColor(R.color.bg_main_dark));
        } else {
            findViewById(R.id.status_bar_frame).setBackgroundColor(getResources().getColor(R.color.jijian_bg));
        }
        initContent();
    }

    private void initContent() {

        // The order matters: the channel list must be parsed before titles are built, and the
        // titles must exist before the adapter is created from them.
        loadChannelList();
        buildTitleList();
        setupPager();
    }

    private void loadChannelList() {
        Gson gson = new Gson();
        Type seriesOfObject = new TypeToken<ArrayList<ChannelItemModel>>() {
        }.getType();
        // Gson returns null for a null or empty stored string. buildTitleList then adds nothing,
        // and the pager starts with no titles.
        channelList = gson.fromJson(coreAction.getSharedPreferencesFilesMgr().getChannelJijian(), seriesOfObject);
    }

    private void buildTitleList() {
        if (channelList != null) {
            int len = channelList.size();
            this.channelTitles.clear();
            for (int i = 0; i < len; i++) {
                this.channelTitles.add(channelList.get(i).getName());
            }
        }
    }

    //记录视图选择动作
    private void recordSelection(int position) {
        // Only the current slot, index 1, is ever written, because tabIndex stays 1.
        tabPositions[tabIndex] = position;
        selectedPosition = position;
        this.userActionData.setUserAction(context, 1, String.valueOf(position));
    }

    private void setupPager() {
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), channelTitles);
        pagerAdapter.updateChannels(1, channelTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // ViewPager keeps this many pages alive on each side of the current one. onLowMemory
        // lowers it to 3.
        viewPager.setOffscreenPageLimit(6);//每个Fragment都进行了缓存，限制缓存数量
        tabStrip.setViewPager(viewPager);//关联
        this.styleTabStrip();
    }

    private void styleTabStrip() {
        int theme = ThemeUtils.getThemeMode();
        //带微移动效果的tab
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        int divider = 12;
        tabStrip.setDividerPaddingTopBottom(divider);
        // The underline is hidden twice over, by zero height and by a transparent colour.
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        // Indicator, selected-text and text colours are all looked up per theme mode, so calling
        // this again after a theme switch recolours the strip.
        tabStrip.setIndicatorColor(getResources().getColor(ThemeUtils.getIndicatorColorRes(theme)));
        tabStrip.setTextSize(16);
        tabStrip.setSelectedTextColor(getResources().getColor(ThemeUtils.getSelectedTextColorRes(theme)));
        tabStrip.setTextColor(getResources().getColor(ThemeUtils.getTextColorRes(theme)));
        tabStrip.setTabBackground(R.drawable.background_tab);
        tabStrip.setFadeEnabled(true);

        tabStrip.setTabPaddingLeftRight(8);


    }
    /**
     * 切换换肤方式
     */
    public void applyTheme() {

        // Mode 0 removes the shade view and uses bar colour 1; any other mode adds the shade view
        // and uses bar colour 2.
        if (ThemeUtils.getThemeMode() == 0) {
            removeShadeView();
            findViewById(R.id.status_bar_frame).setBackgroundColor(getResources().getColor(R.color.jijian_bar_bg_1));
        } else {
            addShadeView();
            findViewById(R.id.status_bar_frame).setBackgroundColor(getResources().getColor(R.color.jijian_bar_bg_2));
        }

        // Crossfade approach: snapshot the whole window, lay the copy over it as a full-screen
        // view, then fade that view out over 400 ms while the new theme is applied underneath.
        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 14) {
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache(true);
            final Bitmap drawingCache = decorView.getDrawingCache();
            // The snapshot is copied because turning the drawing cache off on the next step
            // releases the cached bitmap.
            final Bitmap localBitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
            //关闭该界面的缓存视图显示
            decorView.setDrawingCacheEnabled(false);
            if ((null != localBitmap) && (decorView instanceof ViewGroup)) {
                final View fakeView = new View(getApplicationContext());
                Drawable drawable = new BitmapDrawable(getResources(), localBitmap);
                fakeView.setBackgroundDrawable(drawable);
                ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) decorView).addView(fakeView, layoutParam);
                fakeView.animate().alpha(0).setDuration(400).setListener(//设置时间
                        new Animator.AnimatorListener() {
                            public void onAnimationCancel(Animator animator) {
                            }

                            public void onAnimationEnd(Animator animator) {
                                ((ViewGroup) decorView).removeView(fakeView);
                                // The overlay is removed before the copied bitmap is recycled, so
                                // it is no longer drawn when freed.
                                localBitmap.recycle();
                                if (pagerAdapter != null) {
                                    pagerAdapter.notifyDataSetChanged();
                                }
                            }

                            public void onAnimationRepeat(Animator animator) {
                            }

                            public void onAnimationStart(Animator animator) {
                                // The theme changes at the start of the fade, hidden behind the
                                // still-opaque snapshot.
                                ColorUiUtils.changeTheme(decorView, JiJianActivity.this.getTheme());
                            }
                        }).start();
            }
        } else {
            // Below API 14 the theme is applied directly, without the crossfade.
            ColorUiUtils.changeTheme(decorView, getTheme());
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }

    }


    //刷新背景色
    private void updateBackgroundColors() {
        // Mode 1 gives the root, title bar and pager the dark background; every other mode uses
        // colour a.
        if (ThemeUtils.getThemeMode() == 1) {
            rootLayout.setBackgroundResource(R.color.bg_main_dark);//根布局背景,深色
            titleLayout.setBackgroundResource(R.color.bg_main_dark);//渐变背景，深色
            viewPager.setBackgroundResource(R.color.bg_main_dark);//内容背景，深色
        } else {
            rootLayout.setBackgroundResource(R.color.a);
            titleLayout.setBackgroundResource(R.color.a);
            viewPager.setBackgroundResource(R.color.a);

        }
    }

    @Override
    protected void onResume() {
        isResumed = true;
        //返回该页面时检查是否到了刷新间隔
        if (channelNeedsRefresh) {
            if (this.channelList != null) {
                // Time since the last onPause, which stored getChannelRefreshTime.
                long interval = System.currentTimeMillis() - coreAction.getSharedPreferencesFilesMgr().getChannelRefreshTime();
                // 1,800,000 ms is 30 minutes since the last pause. Past that, one bit per channel
                // id is OR'd into the stored flag; id 3 sets 0x8.
                if (interval > 1800000) {
                    long channelRefreshFlags = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
                    Iterator<ChannelItemModel> it = this.channelList.iterator();
                    while (it.hasNext()) {
                        // Each channel id sets bit (1 << id) of a long. Java takes the shift
                        // distance modulo 64, so only ids 0–63 map to distinct bits.
                        channelRefreshFlags |= (0x1L << it.next().id);
                    }
                    coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshFlag(channelRefreshFlags);
                }
            }
        }
        // Cleared whether or not the interval check ran, so the check happens at most once per
        // pause/resume pair.
        channelNeedsRefresh = false;
        //返回此页面时请求下推荐
        requestRecommend();
        if (isDebugLogging) {
            Log.d("InitialActivity", "*** RESUME_MAIN_ACTIVITY");
        }
        super.onResume();
    }

    /**
     * 页面暂停时记录刷新时间
     * set resume flag to false
     */
    @Override
    protected void onPause() {
        this.isResumed = false;
        // This timestamp is the baseline onResume measures the 30-minute interval from.
        coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshTime(System.currentTimeMillis());
        channelNeedsRefresh = true;
        super.onPause();
    }

    /**
     * 低内存回调，减少缓存页数
     */
    @Override
    public void onLowMemory() {
        // Shrinks the cache only when the limit is above 3, notifying the adapter before the limit
        // drops.
        if (this.viewPager != null && this.viewPager.getOffscreenPageLimit() > 3) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            this.viewPager.setOffscreenPageLimit(3);
            Log.d(logTag, "on low memory, set page limit to 3...");
        }
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //关闭当前页面
        this.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move, down and up are logged as actions 4, 6 and 5. Android only calls this for touches
        // that no child view consumed.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.userActionData.setUserAction(context, 4);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.userActionData.setUserAction(context, 6);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.userActionData.setUserAction(context, 5);
        }
        return super.onTouchEvent(event);
    }

    private void requestRecommend() {//请求头部推荐新闻


        ReqRecommend req = new ReqRecommend();
        req.uid = ThemeUtils.getUserId(context);
        // The start offset is read from preferences for channel index 0.
        req.start = coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(0);
        req.isfirst = 1;
        try {
            req.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // t_net is 1 on Wi-Fi and 0 on any other connection.
        if (NetworkUtils.isWifi(context)) {
            req.t_net = 1;
        } else {
            req.t_net = 0;
        }
        req.timestamp = SettleTimeTools.getTimeStamp();

        req.uuid = DeviceInfo.getUuid();
        req.t_login = DeviceInfo.getLoginType();
        req.equip_type = 0;

        req.uid = ThemeUtils.getUserId(context);

        //请求结果处理
        UICallbackListener createCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object response) {
                // The returned count is not used here; the response only closes timer 3 as a
                // success.
                onCountLoaded((RecomCount) response);
            }


            public void onCountLoaded(RecomCount entity) {
                performanceData.endToWatch(context, 3, true);
            }

            @Override
            public void onFailure(int err, String msg) {
                performanceData.endToWatch(context, 3, false);
            }
        };
        coreAction.getRecommendCount(req, createCallback);
        // Timer 3 is started after the request is issued, and the callbacks close it with true or
        // false.
        performanceData.startToWatch(3);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition is applied after super.finish(), the point at which the platform
        // uses it for the exit.
        if (!AppUiUtils.isAnimationDisabled()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }
}
