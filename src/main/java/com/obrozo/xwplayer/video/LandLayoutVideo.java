/*
 * Full-screen landscape player that saves its position at the moment of an error, so
 * getCurrentTime can still report that position once the live one reads zero.
 */
package com.obrozo.xwplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 横屏全屏的播放器; 记住出错前播到的位置, 供重试续播
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    private int mCurrentTime;

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onError(int what, int extra) {
        // Captured first, before the library's own error handling runs.
        mCurrentTime = getCurrentPositionWhenPlaying();
        super.onError(what, extra);
    }

    /** 当前播放位置(毫秒); 出错停止后为出错时的位置 */
    public int getCurrentTime() {
        int now = getCurrentPositionWhenPlaying();
        // A live position of 0 or less falls back to the saved one: 0 after an error at 42000
        // returns 42000.
        return now > 0 ? now : mCurrentTime;
    }
}
