/*
 * Main news screen: a tab strip over a pager of news list fragments built from the stored user
 * channels, a radio control bar, and buttons into ChannelActivity, VideoListActivity, MineActivity
 * and JiJianActivity. onCreate registers one broadcast receiver for list refreshes, theme
 * switches, channel reloads and radio commands, then initViews wires the views and the adapter.
 * The visible news list hands over its handler through setSyncHandler, and the radio row hands
 * over its handler through setPlayerViews. messageHandler and the receiver turn radio events into
 * broadcasts to the music service plus redraw codes for that row. onPause stamps a time that the
 * next onResume compares against 30 minutes, and every resume also requests the recommend count.
 */
package com.solrovia.iimedianewsapp;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.view.PagerSlidingTabStrip;
import com.elrinix.appbase.view.ParentViewPager;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.elrinix.appbase.view.colorUi.widget.ColorRelativeLayout;
import com.obrozo.commonbiz.DelNewsActivity;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.solrovia.iimedianewsapp.activity.ChannelActivity;
import com.solrovia.iimedianewsapp.activity.JiJianActivity;
import com.solrovia.iimedianewsapp.activity.MineActivity;
import com.solrovia.iimedianewsapp.activity.VideoListActivity;
import com.solrovia.iimedianewsapp.adapter.NewsPagerAdapter;
import com.solrovia.iimedianewsapp.news.NewsListFragment;
import com.solrovia.iimedianewsapp.service.MusicService;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：频道标签 + 新闻列表，电台控制栏，频道编辑、视频、我的、精简版入口
 */
public class MainActivity extends BaseActivity {
    /**
     * Request code for ChannelActivity. In onActivityResult, result 11 with data reloads the
     * channels and selects CHANNEL_POSITION, and result 10 reloads them without moving the tab.
     */
    private static final int REQUEST_CHANNEL = 10;
    /**
     * Set on every pause and consumed by the next resume, which then checks the 30-minute
     * interval.
     */
    private static boolean channelNeedsRefresh = false;//通道需要进行刷新

    private ColorRelativeLayout rootLayout;
    private LinearLayout titleLayout;//渐变条
    /**
     * Times the recommend request from startToWatch in requestRecommend to endToWatch in its
     * callbacks.
     */
    private PerformanceData performanceData = new PerformanceData();
    private UserActionData userActionData = new UserActionData();
    private BroadcastReceiver refreshReceiver = null;//新闻列表刷新、频道、电台广播接收器
    /**
     * Read while the activity object is constructed, so the application's onCreate must already
     * have created the CoreAction.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private NewsPagerAdapter pagerAdapter = null;
    private Context context = this;
    private PagerSlidingTabStrip tabStrip;//翻页控制视图
    private ParentViewPager viewPager;
    /**
     * buildTitleList clears and refills this same list object, which is the one handed to
     * NewsPagerAdapter in initViews.
     */
    private ArrayList<String> channelTitles = new ArrayList<>();

    // 电台控制栏
    private View redioControl;
    private TextView redioName;
    // 当前可见的新闻列表的Handler
    private Handler syncHandler;
    // 电台条目的播放列表与视图
    private ArrayList<String> nicknames = new ArrayList<>();
    /**
     * The four radio lists are indexed alike, so entry i of each describes one radio item.
     * setChannelLists replaces all four together, and startMusicService sends them to the service.
     */
    private ArrayList<String> roles = new ArrayList<>();
    private ArrayList<String> avatarUrls = new ArrayList<>();
    private ArrayList<String> targetUrls = new ArrayList<>();
    /**
     * Set by setPlayerViews. It stays null until a radio row binds, and sendToPlayer drops every
     * code while it is null.
     */
    private Handler playerHandler;

    /**
     * Codes from the visible list's radio row (its codes 6 to 12, plus 3): 9 play, 10 next, 12
     * stop, and 13 / 14 / 15 close the share controls while playing / after next / stopped.
     * Every code is answered on the row's playerHandler.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    // Starts the service's playback by broadcast, then redraws the row as playing.
                    sendBroadcast(new Intent("com.solrovia.iimedianewsapp.playmusic"));
                    sendToPlayer(8);
                    break;
                case 10:
                    nextRedio();
                    break;
                case 12:
                    stopRedio();
                    break;
                case 13:
                    sendToPlayer(8);
                    break;
                case 14:
                    sendToPlayer(10);
                    break;
                case 15:
                    sendToPlayer(7);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only page selection does anything; scrolling and scroll-state changes are ignored.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Logs user action 1 with the page position as text.
            userActionData.setUserAction(context, UserActionData.NEWS_SELECT_CHANNEL_SCROLL, String.valueOf(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Publishes this activity for the push handling; onDestroy clears it again.
        SampleApplicationLike.setMainActivityContext(this);
        UserActionData.setUserAction(context, UserActionData.START_MAIN_ACTIVITY);

        // One receiver serves nine actions. A branch only ever runs if its action is also added to
        // the filter below.
        this.refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH".equals(action)) {
                    // A forced refresh reloads the visible list, so its rows follow changed display
                    // settings; otherwise the pages are only rebound.
                    if (intent.getBooleanExtra("FORCE_REFRESH", false) && syncHandler != null) {
                        syncHandler.sendEmptyMessage(3);
                    } else if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else if ("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT".equals(action)) {
                    // Night-mode switch: cross-fades to the new theme, recolours the backgrounds,
                    // rebinds the pages and restyles the tabs with the new theme's colours.
                    applyTheme();
                    updateBackgroundColors();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    styleTabStrip();
                } else if ("com.solrovia.iimedianewsapp.INTENTFILTER_MAIN_REFRESH".equals(action)) {
                    // The channel lists were rewritten for another user.
                    reloadChannels(0);
                } else if (coreAction.getIntentBroadcast().equals(action)) {
                    // The server renamed a channel.
                    coreAction.getLiteOrmManage().modifyUserChannel(intent.getStringExtra("CHANNEL_NAME"), intent.getIntExtra("CHANNEL_ID", -1));
                    // After the rename is stored, the position -1 rebuilds the tabs without moving
                    // to another one.
                    coreAction.getLiteOrmManage().updateLists();
                    reloadChannels(-1);
                } else if ("com.solrovia.iimedianewsapp.STOP_REDIO".equals(action)) {
                    stopRedio();
                } else if ("com.solrovia.iimedianewsapp.NEXT_REDIO".equals(action)) {
                    nextRedio();
                } else if ("com.solrovia.iimedianewsapp.PREPARED_OK".equals(action)) {
                    sendToPlayer(8);
                } else if ("com.solrovia.iimedianewsapp.CHANGE_REDIO_ITEM".equals(action)) {
                    // A missing extra means item 0. A position past the end of the nickname list
                    // is ignored and leaves the shown name unchanged.
                    int position = intent.getIntExtra("mposition", 0);
                    if (position < nicknames.size()) {
                        redioName.setText(nicknames.get(position));
                    }
                } else if ("com.solrovia.iimedianewsapp.RESTART_SERVICE".equals(action)) {
                    // Restarts the service with the four lists as they are now.
                    startMusicService();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH");
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        filter.addAction("com.solrovia.iimedianewsapp.INTENTFILTER_MAIN_REFRESH");
        // The rename action comes from the same CoreAction call that onReceive compares against,
        // so both sides use one string.
        filter.addAction(coreAction.getIntentBroadcast());
        filter.addAction("com.solrovia.iimedianewsapp.STOP_REDIO");
        filter.addAction("com.solrovia.iimedianewsapp.NEXT_REDIO");
        filter.addAction("com.solrovia.iimedianewsapp.PREPARED_OK");
        filter.addAction("com.solrovia.iimedianewsapp.CHANGE_REDIO_ITEM");
        filter.addAction("com.solrovia.iimedianewsapp.RESTART_SERVICE");
        // Registered in onCreate and unregistered in onDestroy, so broadcasts still arrive while
        // the activity is paused or in the background.
        registerReceiver(refreshReceiver, filter);

        initViews();
    }

    private void initViews() {
        rootLayout = (ColorRelativeLayout) findViewById(R.id.rlyChangeLayout4NewsList);
        titleLayout = (LinearLayout) findViewById(R.id.rlyTitle_backgroud);
        redioControl = findViewById(R.id.layout_redio_control);
        redioName = (TextView) findViewById(R.id.tvRedioName);
        findViewById(R.id.imgVredioNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button takes the same path as code 10 from the radio row.
                messageHandler.sendEmptyMessage(10);
            }
        });
        findViewById(R.id.imgVredioStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreAction.getSharedPreferencesSingleFileMgr();
                SharedPreferencesMgr.setBoolean("visible_view", false);
                messageHandler.sendEmptyMessage(12);
            }
        });
        findViewById(R.id.imgVchannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer comes back to onActivityResult under REQUEST_CHANNEL.
                startActivityForResult(new Intent(context, ChannelActivity.class), REQUEST_CHANNEL);
            }
        });
        findViewById(R.id.tvVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionData.setUserAction(context, UserActionData.CLICK_VIDEO_BUTTON);
                VideoListActivity.start(context);
            }
        });
        findViewById(R.id.tvMine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MineActivity.class));
            }
        });
        findViewById(R.id.tvJiJian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, JiJianActivity.class));
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pstsTop);
        viewPager = (ParentViewPager) findViewById(R.id.mViewPager);
        // Uses rootLayout, titleLayout and viewPager, so it must run after all three are found.
        updateBackgroundColors();
        // The titles are filled before the adapter is built over this list.
        buildTitleList();
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), channelTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // onLowMemory lowers this limit to 3.
        viewPager.setOffscreenPageLimit(6);
        // Attached only after setAdapter, and again in reloadChannels, so the tabs follow the
        // pager's current pages.
        tabStrip.setViewPager(viewPager);
        styleTabStrip();
    }

    /**
     * Titles in the order of the user's channel list, "推荐" first.
     */
    private void buildTitleList() {
        // Cleared first so a rebuild replaces the old titles instead of appending to them.
        channelTitles.clear();
        for (ChannelItemModel channel : coreAction.getLiteOrmManage().getUserList()) {
            channelTitles.add(channel.getName());
        }
    }

    /**
     * Rebuilds the tabs and pages from the stored user channels and, for a position of 0 or more,
     * shows that channel.
     */
    private void reloadChannels(int position) {
        // A copy of the stored user list is taken, and every fragment receives this same copy.
        ArrayList<ChannelItemModel> channels = new ArrayList<>(coreAction.getLiteOrmManage().getUserList());
        buildTitleList();
        // Every fragment the adapter holds gets the whole list and is marked ready; the cast
        // expects the adapter to hold only NewsListFragment instances.
        for (Fragment fragment : pagerAdapter.fragments) {
            NewsListFragment newsFragment = (NewsListFragment) fragment;
            newsFragment.setChannelList(channels);
            newsFragment.isListReady = true;
        }
        // The pages are rebound before the tab strip is reattached, so the tabs are rebuilt from
        // the updated pages.
        pagerAdapter.notifyDataSetChanged();
        tabStrip.setViewPager(viewPager);
        // Example: 2 with five titles shows the third tab, while -1, or any value of 5 or more,
        // leaves the current tab.
        if (position >= 0 && position < channelTitles.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    private void styleTabStrip() {
        // Only the indicator and text colours depend on the theme mode; every other setting is the
        // same in every theme.
        int theme = ThemeUtils.getThemeMode();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setDividerPaddingTopBottom(12);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        tabStrip.setIndicatorColor(getResources().getColor(ThemeUtils.getIndicatorColorRes(theme)));
        tabStrip.setTextSize(16);
        tabStrip.setSelectedTextColor(getResources().getColor(ThemeUtils.getSelectedTextColorRes(theme)));
        tabStrip.setTextColor(getResources().getColor(ThemeUtils.getTextColorRes(theme)));
        tabStrip.setTabBackground(R.drawable.background_tab);
        tabStrip.setFadeEnabled(true);
        tabStrip.setTabPaddingLeftRight(8);
    }

    /**
     * 切换换肤方式：截图覆盖在界面上，切换主题后淡出
     */
    public void applyTheme() {
        // Mode 0 removes the shade view and uses the first bar colour for the status bar frame;
        // any other mode adds the shade view and uses the second.
        if (ThemeUtils.getThemeMode() == 0) {
            removeShadeView();
            findViewById(R.id.status_bar_frame).setBackgroundColor(getResources().getColor(R.color.jijian_bar_bg_1));
        } else {
            addShadeView();
            findViewById(R.id.status_bar_frame).setBackgroundColor(getResources().getColor(R.color.jijian_bar_bg_2));
        }
        // A snapshot of the whole window is taken through the drawing cache and copied out before
        // the cache is disabled.
        final View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache(true);
        final Bitmap drawingCache = decorView.getDrawingCache();
        // A null cache gives a view with an empty bitmap drawable, so the fade shows nothing but
        // the theme switch still runs.
        final Bitmap localBitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
        decorView.setDrawingCacheEnabled(false);
        final View fakeView = new View(getApplicationContext());
        fakeView.setBackgroundDrawable(new BitmapDrawable(getResources(), localBitmap));
        ((ViewGroup) decorView).addView(fakeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The snapshot covers the window at full opacity, the theme changes underneath it when the
        // animation starts, and the snapshot fades out over 400 ms.
        fakeView.animate().alpha(0).setDuration(400).setListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                ColorUiUtils.changeTheme(decorView, MainActivity.this.getTheme());
            }

            public void onAnimationEnd(Animator animator) {
                ((ViewGroup) decorView).removeView(fakeView);
                // Recycled only after the overlay is removed, so no later draw uses the freed
                // bitmap.
                if (localBitmap != null) {
                    localBitmap.recycle();
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    private void updateBackgroundColors() {
        // Mode 1 uses the dark background; every other mode uses R.color.a, applied to all three
        // views.
        int color = ThemeUtils.getThemeMode() == 1 ? R.color.bg_main_dark : R.color.a;
        rootLayout.setBackgroundResource(color);
        titleLayout.setBackgroundResource(color);
        viewPager.setBackgroundResource(color);
    }

    //============================ 电台

    public void showRedioControl() {
        redioControl.setVisibility(View.VISIBLE);
    }

    public void hideRedioControl() {
        redioControl.setVisibility(View.GONE);
    }

    /**
     * The visible news list registers its handler here; refreshes are sent to it.
     */
    public void setSyncHandler(Handler handler) {
        syncHandler = handler;
    }

    /**
     * The four lists are copied, so later changes to the caller's lists do not reach here. Only a
     * non-empty list updates the shown name, with its first nickname.
     */
    public void setChannelLists(List<String> nicknames, List<String> roles, List<String> avatarUrls, List<String> targetUrls) {
        this.nicknames = new ArrayList<>(nicknames);
        this.roles = new ArrayList<>(roles);
        this.avatarUrls = new ArrayList<>(avatarUrls);
        this.targetUrls = new ArrayList<>(targetUrls);
        if (nicknames.size() > 0) {
            redioName.setText(nicknames.get(0));
        }
    }

    /**
     * The radio row's views and the handler that redraws them: 7 stopped, 8 playing, 9 next role
     * (the row rebinds role, name and avatar itself), 10 redraw.
     */
    public void setPlayerViews(TextView role, TextView name, ImageView avatar, Handler playerHandler) {
        this.playerHandler = playerHandler;
    }

    public void startMusicService() {
        // The four current lists go to the service as string-list extras; empty lists still go as
        // empty extras.
        Intent intent = new Intent(context, MusicService.class);
        intent.putStringArrayListExtra("names", nicknames);
        intent.putStringArrayListExtra("roles", roles);
        intent.putStringArrayListExtra("avaters", avatarUrls);
        intent.putStringArrayListExtra("targets", targetUrls);
        startService(intent);
    }

    private void nextRedio() {
        // Advances the service by broadcast, then tells the row to move on to the next role.
        sendBroadcast(new Intent("com.solrovia.iimedianewsapp.nextmusic"));
        sendToPlayer(9);
    }

    private void stopRedio() {
        // Pauses the service by broadcast, redraws the row as stopped, then hides the bar until
        // showRedioControl is called.
        sendBroadcast(new Intent("com.solrovia.iimedianewsapp.pausemusic"));
        sendToPlayer(7);
        hideRedioControl();
    }

    /**
     * The row's handler is there only once a radio row was bound.
     */
    private void sendToPlayer(int what) {
        if (playerHandler != null) {
            playerHandler.sendEmptyMessage(what);
        }
    }

    //============================ 生命周期

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "Not interested" result: the current tab's channel id is read from the stored user list
        // at the pager index, and each fragment showing that channel drops the news item.
        if (requestCode == DelNewsActivity.DEL_NEWS_REQUEST && resultCode == DelNewsActivity.DEL_NEWS_RESULT && data != null) {
            // 不感兴趣：从当前频道的列表中删除
            int channelId = coreAction.getLiteOrmManage().getUserList().get(viewPager.getCurrentItem()).getId();
            for (Fragment fragment : pagerAdapter.fragments) {
                NewsListFragment newsFragment = (NewsListFragment) fragment;
                if (newsFragment.getChannelItem().getId() == channelId) {
                    // A missing NEWS_ID passes -1.
                    newsFragment.removeNewsById(data.getIntExtra("NEWS_ID", -1));
                }
            }
        } else if (requestCode == REQUEST_CHANNEL && resultCode == 11 && data != null) {
            // 选中频道
            reloadChannels(data.getIntExtra("CHANNEL_POSITION", 0));
        } else if (requestCode == REQUEST_CHANNEL && resultCode == 10) {
            // A result 11 without data matches none of these branches and changes nothing.
            reloadChannels(-1);
        }
    }

    @Override
    protected void onResume() {
        SampleApplicationLike.setMainActivityVisible(true);
        // 返回该页面时检查是否到了刷新间隔：超过30分钟则标记所有频道需要刷新
        if (channelNeedsRefresh) {
            // Time since the last pause. A pause 40 minutes ago gives 2400000 ms, above 1800000,
            // so every channel is flagged; 20 minutes gives 1200000 ms and nothing changes.
            long interval = System.currentTimeMillis() - coreAction.getSharedPreferencesFilesMgr().getChannelRefreshTime();
            if (interval > 1800000) {
                // Starts from the stored flags, so bits already set stay set.
                long channelRefreshFlags = coreAction.getSharedPreferencesFilesMgr().getChannelRefreshFlag();
                for (ChannelItemModel channel : coreAction.getLiteOrmManage().getUserList()) {
                    // One bit per channel id: id 3 sets the bit of value 8. Java uses only the low
                    // six bits of a long's shift distance, so id 67 sets the same bit as id 3.
                    channelRefreshFlags |= (0x1L << channel.id);
                }
                coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshFlag(channelRefreshFlags);
                // The visible list refreshes now; the others when they are next shown.
                if (syncHandler != null) {
                    Message message = new Message();
                    message.what = 13;
                    // arg1 carries the id of the channel on the current tab, read from the stored
                    // user list at the pager's index.
                    message.arg1 = coreAction.getLiteOrmManage().getUserList().get(viewPager.getCurrentItem()).getId();
                    syncHandler.sendMessage(message);
                }
            }
        }
        // Cleared whether or not the interval had passed, so only the next pause arms the check
        // again.
        channelNeedsRefresh = false;
        // Sent on every resume, the first one after onCreate included.
        requestRecommend();
        super.onResume();
    }

    @Override
    protected void onPause() {
        SampleApplicationLike.setMainActivityVisible(false);
        // The pause time is the start of the interval that the next onResume measures.
        coreAction.getSharedPreferencesFilesMgr().saveChannelRefreshTime(System.currentTimeMillis());
        channelNeedsRefresh = true;
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        // Only ever lowers the limit; a limit already at 3 or below is left as it is.
        if (viewPager != null && viewPager.getOffscreenPageLimit() > 3) {
            viewPager.setOffscreenPageLimit(3);
        }
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(refreshReceiver);
        // Clears the reference published in onCreate so it does not outlive this activity.
        SampleApplicationLike.setMainActivityContext(null);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move, down and up each log their own action, and the event is always passed on to the
        // base class.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            userActionData.setUserAction(context, UserActionData.NEWS_LIST_SCROLL);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            userActionData.setUserAction(context, UserActionData.NEWS_LIST_DOWN);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            userActionData.setUserAction(context, UserActionData.NEWS_LIST_UP);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 请求推荐新闻条数
     */
    private void requestRecommend() {
        ReqRecommend req = new ReqRecommend();
        req.uid = ThemeUtils.getUserId(context);
        req.start = coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(0);
        req.isfirst = 1;
        req.version = AppVersionUtils.getVersionName(context);
        // 1 on Wi-Fi, otherwise 0.
        req.t_net = NetworkUtils.isWifiConnected(context) ? 1 : 0;
        req.timestamp = SettleTimeTools.getTimeStamp();
        req.uuid = DeviceInfo.getUuid();
        req.t_login = DeviceInfo.getLoginType();
        req.equip_type = 0;
        // Both callbacks end the NEWS_RECOMMEND timer, marking success or failure.
        coreAction.getRecommendCount(req, new UICallbackListener() {
            @Override
            public void onSuccess(Object response) {
                performanceData.endToWatch(context, PerformanceData.NEWS_RECOMMEND, true);
            }

            @Override
            public void onFailure(int err, String msg) {
                performanceData.endToWatch(context, PerformanceData.NEWS_RECOMMEND, false);
            }
        });
        // Started after getRecommendCount returns, so the timer measures from this point to the
        // callback.
        performanceData.startToWatch(PerformanceData.NEWS_RECOMMEND);
    }
}
