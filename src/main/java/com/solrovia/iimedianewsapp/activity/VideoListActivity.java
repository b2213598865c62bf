/*
 * Shows the video channels as swipeable tabs and sends player events to sharing, full-screen
 * playback or browse reporting. onCreate asks other audio to stop with two broadcasts, then binds
 * the views. Binding the views loads the channel list from the local store and builds the tab
 * pager. onCreate then registers a VideoReporter listener, which onDestroy clears before releasing
 * every player, so the two calls must stay paired. Orientation changes switch the list player in
 * and out of full screen, back first leaves a full-screen player, and resume and pause are passed
 * on to GSYVideoManager.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.elrinix.appbase.video.VideoReporter;
import com.elrinix.appbase.video.listener.VideoEventListener;
import com.elrinix.appbase.view.PagerSlidingTabStrip;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.VideoPagerAdapter;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.obrozo.xwplayer.model.VideoModel;
import com.obrozo.xwplayer.presenters.PlayingHolderHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

/**
 *  新视频播放页
 */
public class VideoListActivity extends BaseActivity{

    private String tag = "VideoListActivity";
    private Context context = this;
    private Activity activity = this;

    private ImageView backButton;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Resolved when the activity object is constructed, before onCreate runs, so the application
     * instance must already exist by then.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    private VideoPagerAdapter pagerAdapter = null;

    // 从数据库查询的全部频道列表
    private ArrayList<ChannelItemModel> channels = new ArrayList<>();
    // 频道名缓存
    private ArrayList<String> channelNames = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, VideoListActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Before any view is built, two broadcasts ask other audio to stop. The first gets its
        // action after construction, the second in its constructor. The second uses the same pause
        // action that MusicPlayButton sends, so background music pauses while videos are on
        // screen.
        Intent intent = new Intent();
        intent.setAction("com.solrovia.iimedianewsapp.STOP_REDIO");
        sendBroadcast(intent);
        intent = new Intent("com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE");
        sendBroadcast(intent);
        bindViews();

        // Registered after bindViews, so the pages exist before events can arrive. Cleared again
        // in onDestroy.
        VideoReporter.setListener(new VideoEventListener<VideoModel>() {

            @Override
            public void onShare(VideoModel model) {
                // The serial number is appended with "&sn=", so the share URL is expected to
                // already carry a query string, for example "...?id=5" becoming "...?id=5&sn=abc".
                SocialShareActivity.startShare(activity,
                        model.getShareUrl()+"&sn="+model.getsn(),
                        model.getTitle(),
                        model.getSummary(),
                        model.getImage(),
                        model.getId());
            }
            @Override
            public void onPlay(VideoModel model, int position,
                          int currentTime) {
                // Playback is handed to VideoActivity together with currentTime and position, so
                // it can continue from the point the list player reached. When offline, only a
                // toast is shown.
                if(NetworkUtils.isNetworkConnected(context)){
                    VideoActivity.launchWithCurrentTime(context,
                            model.getId(),
                            model.getUrl(),
                            model.getShareUrl(),
                            model.getTitle(),
                            model.getSummary(),
                            model.getImage(),
                            model.getPlayNum(),
                            model.getLikeCnt(),
                            model.getDislikeCnt(),
                            model.getChannelId(),
                            model.getLabelId(),
                            currentTime,
                            position,
                            model.getsn(),
                            model.getImportTime(),
                            model.getMediaName());
                }else{
                    ToastUtils.showResToast(activity, R.string.play_video_after_connected, Toast.LENGTH_SHORT);
                }
            }
            @Override
            public void onBrowse(VideoModel model, int position) {
                // Each browse event is reported with the video's id, channel, label, list position
                // and serial number.
                NetRequests.recordBrowseBehavior(context, model.getId(), model.getChannelId(), model.getLabelId(), position, model.getsn());
            }
        });
    }

    private void bindViews(){
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pstsVedio);
        viewPager = (ViewPager) findViewById(R.id.mViewPager_video);
        backButton = (ImageView) findViewById(R.id.button_back_video);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after the three findViewById calls, because setupViewPager and setupTabStrip
        // use viewPager and tabStrip directly.
        initPages();
    }

    private void initPages(){
        // Order matters here: the channel names are derived from the loaded channels, and the
        // adapter is built from those names, so tab order follows the stored channel order.
        loadChannels();
        buildChannelNames();
        setupViewPager();
    }

    private void loadChannels(){
        // The result is cast to ArrayList, so any other List type throws ClassCastException here.
        // A null result fails at size() in buildChannelNames.
        channels = (ArrayList<ChannelItemModel>) coreAction.getLiteOrmManage4Vedio().getUserList();
    }

    private void buildChannelNames(){
        int length = channels.size();
        // Cleared first so that a repeated call does not add the names twice.
        channelNames.clear();
        for(int i = 0; i < length; i++){
            channelNames.add(channels.get(i).getName());
        }
    }

    private void setupViewPager(){
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), channelNames);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Keeps up to 9 pages alive on each side of the current one, so with ten channels no page
        // is ever torn down. onLowMemory lowers this to 3.
        viewPager.setOffscreenPageLimit(9);
        tabStrip.setViewPager(viewPager);
        setupTabStrip();
    }

    private void setupTabStrip(){
        // Underline and indicator heights are 0, so the selected tab is marked only by its text
        // color, fade and zoom. The colors come from the current theme.
        int theme = ThemeUtils.getCurrentTheme();

        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setDividerPaddingTopBottom(12);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIndicatorColor(getResources().getColor(ThemeUtils.getIndicatorColorRes(theme)));
        tabStrip.setTextSize(16);
        tabStrip.setSelectedTextColor(getResources().getColor(ThemeUtils.getSelectedTextColorRes(theme)));
        tabStrip.setTextColor(getResources().getColor(ThemeUtils.getTextColorRes(theme)));
        tabStrip.setTabBackground(R.drawable.background_tab);
        tabStrip.setFadeEnabled(true);
        tabStrip.setZoomMax(0.1f);
        tabStrip.setTabPaddingLeftRight(12);
    }

    // 处理接收到的消息
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    // 滑动改变 Channel, 或者内容
    public ViewPager.OnPageChangeListener pageChangeListener  = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    @Override
    public void onBackPressed(){
        // backFromWindowFull returns true when the back press was used to leave a full-screen
        // player. In that case the activity stays open.
        if(StandardGSYVideoPlayer.backFromWindowFull(this)){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape enters full screen. Every other orientation value, portrait included,
        // leaves it.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            PlayingHolderHelper.startWindowFullscreen();
        }else{//竖屏
            PlayingHolderHelper.backFromFullscreen();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onLowMemory() {
        // Only ever lowers the limit. The > 3 check means repeated low-memory calls change and log
        // it only once.
        if (viewPager != null && viewPager.getOffscreenPageLimit() > 3) {
            viewPager.setOffscreenPageLimit(3);
            Log.d(tag, "on low memory, set page limit to 3...");
        }
        super.onLowMemory();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy(){
        // Removes the listener set in onCreate, then frees all players and the playing-holder
        // state before the base teardown.
        VideoReporter.clearListener();
        GSYVideoPlayer.releaseAllVideos();
        PlayingHolderHelper.onDestroy();
        super.onDestroy();
    }
}
