package com.obrozo.xwplayer.presenters;

import android.app.Activity;

import com.obrozo.xwplayer.presenters.viewinterfaces.PlayerView;
import com.obrozo.xwplayer.video.LandLayoutVideo;

/**
 * 新闻视频详情的播放器: 从 seekMs 处开始播放 url
 */
public class VideoHelper extends PlayerHelper {

    public VideoHelper(Activity activity, PlayerView view, LandLayoutVideo player, String url, String title,
                       String thumbUrl, int seekMs) {
        super(activity, view, player, url, title, thumbUrl, seekMs);
    }

    public void startPlayLogic() {
        mPlayer.startPlayLogic();
    }
}
