/*
 * Keeps one static reference to the list row whose video is playing, so rotation and stop requests
 * can reach it from anywhere. setPlayingHolder records the row, stopPlayingOne and onDestroy clear
 * it, and both fullscreen calls act only while a row is held.
 */
package com.obrozo.xwplayer.presenters;

import com.obrozo.xwplayer.holder.VideoListItemHolder;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 记住列表中正在播放的行, 供屏幕旋转全屏与停止播放使用
 */
public class PlayingHolderHelper {

    private static VideoListItemHolder sPlayingHolder;

    public static void setPlayingHolder(VideoListItemHolder holder, int position) {
        sPlayingHolder = holder;
    }

    /** 停止正在播放的一个 */
    public static void stopPlayingOne() {
        if (sPlayingHolder != null) {
            // Releases every player, not only the held row's, and only when a row was recorded.
            GSYVideoPlayer.releaseAllVideos();
            sPlayingHolder = null;
        }
    }

    public static void startWindowFullscreen() {
        if (sPlayingHolder != null && sPlayingHolder.isPlay() && !sPlayingHolder.isIfCurrentIsFullscreen()) {
            sPlayingHolder.startWindowFullscreen();
        }
    }

    public static void backFromFullscreen() {
        if (sPlayingHolder != null && sPlayingHolder.isIfCurrentIsFullscreen()) {
            StandardGSYVideoPlayer.backFromWindowFull(sPlayingHolder.getContext());
        }
    }

    public static void onDestroy() {
        sPlayingHolder = null;
    }
}
