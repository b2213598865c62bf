/*
 * Sets up a LandLayoutVideo player for a detail page and relays its state to a PlayerView. The
 * constructor loads the cover, sets the url and title, and attaches a SampleListener that sets
 * isPlay. Until the player reports onPrepared, both the fullscreen button and orientation tracking
 * stay inert. The host must forward onResume, onPause, onBackPressed, onConfigurationChanged and
 * onDestory, so that playback, fullscreen and the orientation listener follow its lifecycle.
 */
package com.obrozo.xwplayer.presenters;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.presenters.Presenter;
import com.obrozo.xwplayer.R;
import com.obrozo.xwplayer.listener.SampleListener;
import com.obrozo.xwplayer.presenters.viewinterfaces.PlayerView;
import com.obrozo.xwplayer.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * 详情页播放器: 封面, 全屏与旋转, 状态回调给 PlayerView. 直播间用房间的视频地址, 有地址即开播.
 */
public class PlayerHelper extends Presenter {

    protected Activity mActivity;
    protected PlayerView mView;
    protected LandLayoutVideo mPlayer;
    private OrientationUtils mOrientationUtils;
    /**
     * True from onPrepared until completion or an error; fullscreen by button or by rotation is
     * allowed only while it is true.
     */
    private boolean isPlay;

    public PlayerHelper(Activity activity, PlayerView view, LandLayoutVideo player, RoomInfo roomInfo) {
        // Room playback always starts at 0 ms.
        this(activity, view, player, roomInfo.getVideoUrl(), roomInfo.getTitle(), roomInfo.getCover(), 0);
        // Playback starts automatically only when the room has a video url; otherwise the player
        // just shows the cover.
        if (!TextUtils.isEmpty(roomInfo.getVideoUrl())) {
            mPlayer.startPlayLogic();
        }
    }

    /**
     * Shared setup for subclasses; seekMs is the position where playback begins once it starts.
     */
    protected PlayerHelper(Activity activity, PlayerView view, LandLayoutVideo player, String url, String title,
                           String thumbUrl, int seekMs) {
        mActivity = activity;
        mView = view;
        mPlayer = player;
        mPlayer.setVisibility(View.VISIBLE);

        ImageView thumb = new ImageView(activity);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Black shows while the cover image loads.
        Glide.with(activity).load(thumbUrl).placeholder(R.color.black).into(thumb);
        mPlayer.setThumbImageView(thumb);
        mPlayer.setUp(url, true, null, title);
        mPlayer.setSeekOnStart(seekMs);
        mPlayer.getBackButton().setVisibility(View.GONE);

        mOrientationUtils = new OrientationUtils(activity, mPlayer);
        // Kept off until onPrepared, so turning the device before playback has no effect.
        mOrientationUtils.setEnable(false);
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始播放后才能全屏
                if (isPlay) {
                    mOrientationUtils.resolveByClick();
                    mPlayer.startWindowFullscreen(mActivity, true, true);
                }
            }
        });
        mPlayer.setRotateViewAuto(false);
        mPlayer.setShowFullAnimation(false);
        mPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                isPlay = true;
                mOrientationUtils.setEnable(true);
                mView.onPlayerPrepared();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                mView.onPlayerResume();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                mView.onPlayerStop();
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                mOrientationUtils.backToProtVideo();
            }

            // Completion returns to the non-playing state: fullscreen and rotation stop reacting,
            // and the view is told playback stopped.
            @Override
            public void onCompletion() {
                isPlay = false;
                mOrientationUtils.setEnable(false);
                mView.onPlayerStop();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                // An error clears isPlay so fullscreen requests are ignored, and the view sees a
                // stop.
                isPlay = false;
                mView.onPlayerStop();
            }
        });
    }

    public void onResume() {
        mPlayer.onVideoResume();
    }

    public void onPause() {
        mPlayer.onVideoPause();
    }

    /**
     * 全屏时先退出全屏; 退出了返回 true
     */
    public boolean onBackPressed() {
        // backToProtVideo runs on every back press. The result is that of backFromWindowFull, and
        // false tells the caller to handle back itself.
        mOrientationUtils.backToProtVideo();
        return StandardGSYVideoPlayer.backFromWindowFull(mActivity);
    }

    /** 开始播放后跟随屏幕方向进出全屏 */
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation is ignored until playback has started.
        if (!isPlay) {
            return;
        }
        // Landscape enters fullscreen if the player is not already fullscreen; any other
        // orientation leaves fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mPlayer.isIfCurrentIsFullscreen()) {
                mPlayer.startWindowFullscreen(mActivity, true, true);
            }
        } else {
            StandardGSYVideoPlayer.backFromWindowFull(mActivity);
        }
    }

    @Override
    public void onDestory() {
        // Call once, when the page is destroyed; the player is released before the orientation
        // listener.
        mPlayer.release();
        mOrientationUtils.releaseListener();
    }
}
