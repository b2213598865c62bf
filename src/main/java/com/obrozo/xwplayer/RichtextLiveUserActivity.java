/*
 * Runs a viewer screen for a rich-text live room: a video player when the room has a video URL,
 * otherwise a cover image, and below it three tabbed pages in a ViewPager. mPlayerHelper may be
 * null, so every lifecycle and configuration call checks for null first. A local broadcast can
 * deliver an updated RoomInfo; if no player exists yet and that info has a video URL, the cover is
 * swapped for a player after one second. onStart and onStop report entering and leaving the room
 * to the server, so sending the app to the background counts as leaving.
 */
package com.obrozo.xwplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.elrinix.appbase.activity.BaseActivity;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.presenters.InitLiveHelper;
import com.obrozo.xwplayer.fragment.FragmentRichtextChat;
import com.obrozo.xwplayer.fragment.FragmentRichtextInfo;
import com.obrozo.xwplayer.fragment.FragmentRichtextLive;
import com.obrozo.xwplayer.presenters.PlayerHelper;
import com.obrozo.xwplayer.presenters.viewinterfaces.PlayerView;
import com.obrozo.xwplayer.video.LandLayoutVideo;

import java.util.ArrayList;

/**
 * 图文直播-用户中间界面
 */

public class RichtextLiveUserActivity extends BaseActivity implements View.OnClickListener, PlayerView {

    private static final String TAG = RichtextLiveUserActivity.class.getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;

    /**
     * Set only in the no-video branch of onCreate; the refresh receiver hides it later.
     */
    private ImageView iv_cover;
    private AppBarLayout mAppbar;
    private ImageView mBarBack;
    private CollapsingToolbarLayout mToolbar;
    private RoomPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;
    /**
     * The adapter looks up fragments and titles by the same position, so this list must hold
     * exactly as many entries as mTitles, three each, in the same order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"主播间", "聊天室", "简介"};
    /**
     * Null when the room had no video URL at creation; the refresh receiver may create it later.
     */
    PlayerHelper mPlayerHelper;

    private RoomInfo mRoomInfo;

    public static Intent newIntent(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, RichtextLiveUserActivity.class);
        intent.putExtra("RoomInfo", roomInfo);
        return intent;
    }

    public static void intentTo(Context context, RoomInfo roomInfo) {
        context.startActivity(newIntent(context, roomInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_live_user);

        // 初始化数据
        initData(getIntent());
        // Treats both a null URL and an empty URL as having no video.
        if (mRoomInfo.getVideoUrl() != null && !TextUtils.equals(mRoomInfo.getVideoUrl(), "")) {
            mPlayerHelper = new PlayerHelper(this, this, (LandLayoutVideo) findViewById(R.id.detail_player), mRoomInfo);
        } else {
            iv_cover = (ImageView) findViewById(R.id.iv_cover);
            iv_cover.setVisibility(View.VISIBLE);
            iv_cover.setOnClickListener(this);

            // Glide shows black until the cover image has loaded.
            Glide.with(mActivity).load(mRoomInfo.getCover()).placeholder(R.color.black).into(iv_cover);
        }
        // The comment entry is hidden, so its toast listener fires only if something makes it
        // visible again.
        findViewById(R.id.layout_comment).setVisibility(View.GONE);
        findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "主播才能发布消息哦", Toast.LENGTH_LONG).show();
            }
        });

        mBarBack = (ImageView) findViewById(R.id.video_back_ss);
        mBarBack.setOnClickListener(this);
        mAppbar = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mToolbar.setTitle(mRoomInfo.getTitle());
        // 通过CollapsingToolbarLayout修改字体颜色
        mToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        mToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.style_color));

        // Order must match mTitles: live content, chat, info.
        mFragments.add(FragmentRichtextLive.getInstance(mRoomInfo));
        mFragments.add(FragmentRichtextChat.getInstance());
        mFragments.add(FragmentRichtextInfo.getInstance());
        ViewPager mPager = (ViewPager) findViewById(R.id.contentPanel);
        mAdapter = new RoomPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setViewPager(mPager);

        infoRefreshReceiver = new InfoRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENTFILTER_ROOM_INFO_REFRESH);
        // A local broadcast receiver only gets intents sent through LocalBroadcastManager inside
        // this app; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(infoRefreshReceiver, intentFilter);
    }

    private void initData(Intent intent) {
        mRoomInfo = (RoomInfo) intent.getSerializableExtra("RoomInfo");

        InitLiveHelper.init(mContext);
        RoomInfo.getInstance().setRoomId(mRoomInfo.getRoomId());
        // Caches the shared RoomInfo after this room's id has been set on it.
        RoomInfo.getInstance().writeToCache(mContext);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_back_ss) {
            // Here the back arrow finishes straight away, with no confirm dialog.
            finish();
        } else if (v.getId() == R.id.iv_cover) {
            // 点击封面
        }
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press before super.onBackPressed finishes the activity.
        if (mPlayerHelper != null)
            mPlayerHelper.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerHelper != null)
            mPlayerHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerHelper != null)
            mPlayerHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with userExitRoom in onStop, so each time the screen becomes visible counts as
        // entering the room.
        RoomInfo.userEnterRoom(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();

        RoomInfo.userExitRoom(mContext);
    }

    private class RoomPagerAdapter extends FragmentPagerAdapter {

        public RoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already built in onCreate rather than making a new one.
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private BroadcastReceiver infoRefreshReceiver;
    /**
     * Senders must use this action and put the updated RoomInfo under the key "RoomInfo".
     */
    public static final String INTENTFILTER_ROOM_INFO_REFRESH = "com.obrozo.xwplayer.INTENTFILTER_ROOM_INFO_REFRESH";

    private class InfoRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), INTENTFILTER_ROOM_INFO_REFRESH)) {
                final RoomInfo roomInfo = (RoomInfo) intent.getSerializableExtra("RoomInfo");
                // Acts only when no player exists yet and the new info has a non-empty video URL;
                // otherwise the broadcast is ignored.
                if (mPlayerHelper == null && roomInfo != null
                        && roomInfo.getVideoUrl() != null && !TextUtils.equals(roomInfo.getVideoUrl(), "")) {
                    // Posting to the main looper keeps the view changes on the UI thread; they run
                    // after a 1000 ms delay.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_cover.setVisibility(View.GONE);
                            // mRoomInfo is replaced before PlayerHelper is built, so the player
                            // gets the new video URL.
                            mRoomInfo = roomInfo;
                            mPlayerHelper = new PlayerHelper(RichtextLiveUserActivity.this, RichtextLiveUserActivity.this, (LandLayoutVideo) findViewById(R.id.detail_player), mRoomInfo);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no refresh broadcast can arrive while the player is
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(infoRefreshReceiver);
        // Clears the activity alias that was used for Glide and the fragments.
        mActivity = null;
        if (mPlayerHelper != null)
            mPlayerHelper.onDestory();
        super.onDestroy();
    }

    /**
     * 监听屏幕旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayerHelper != null)
            mPlayerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPlayerPrepared() {
        setAppbarScrollFlag(false);
    }

    @Override
    public void onPlayerResume() {
        setAppbarScrollFlag(false);
    }

    @Override
    public void onPlayerStop() {
        setAppbarScrollFlag(true);
    }

    @SuppressLint("RestrictedApi")
    private void setAppbarScrollFlag(boolean enable) {
        // Same rule as the host screen: flag 0 pins the app bar's first child, and SCROLL with
        // EXIT_UNTIL_COLLAPSED lets it collapse. Calling setLayoutParams applies the change.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mAppbar.getChildAt(0).getLayoutParams();
        if (enable)
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        else
            params.setScrollFlags(0);
        mAppbar.getChildAt(0).setLayoutParams(params);
    }

}
