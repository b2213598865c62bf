/*
 * Subclass of PlayerHelper for a news video's detail page. The constructor passes every argument
 * straight up, and startPlayLogic starts the player only when it is not already playing, paused or
 * preparing.
 */
package com.obrozo.xwplayer.presenters;

import android.app.Activity;

import com.obrozo.xwplayer.presenters.viewinterfaces.PlayerView;
import com.obrozo.xwplayer.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

/**
 * 新闻视频详情的播放器: 从 seekMs 处开始播放 url
 */
public class VideoHelper extends PlayerHelper {

    public VideoHelper(Activity activity, PlayerView view, LandLayoutVideo player, String url, String title,
                       String thumbUrl, int seekMs) {
        super(activity, view, player, url, title, thumbUrl, seekMs);
    }

    /** 未在播放(或暂停)时才开始; 从其他页面返回时由 onResume 继续播放 */
    public void startPlayLogic() {
        int state = mPlayer.getCurrentState();
        // Any other player state starts playback anew, while a paused player is left for onResume
        // to continue.
        if (state != GSYVideoPlayer.CURRENT_STATE_PLAYING && state != GSYVideoPlayer.CURRENT_STATE_PAUSE
                && state != GSYVideoPlayer.CURRENT_STATE_PREPAREING) {
            mPlayer.startPlayLogic();
        }
    }
}
