/*
 * Binds a video to a list row that holds an inline player, a duration label, a play count, a
 * source label, a share button and a tappable area that opens details. Each time the row is bound,
 * onBind configures the player again: cover image, URL, orientation helper, fullscreen button and
 * a playback callback. Play state lives in isPlay and orientationUtils, and both are reset on
 * bind. The callback's onPrepared sets isPlay, enables rotation and registers this holder through
 * PlayingHolderHelper, and onRecycled releases the orientation listener and the player.
 */
package com.obrozo.xwplayer.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.elrinix.appbase.video.VideoReporter;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.model.Entity.business.DataMD.Video;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.obrozo.xwplayer.R;
import com.obrozo.xwplayer.listener.SampleListener;
import com.obrozo.xwplayer.model.VideoModel;
import com.obrozo.xwplayer.presenters.PlayingHolderHelper;
import com.obrozo.xwplayer.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.text.DecimalFormat;

public class VideoListItemHolder extends VideoListItemBaseHolder {

    protected Activity mActivity = null;

    /**
     * Player view found in the layout; all playback, thumbnail and fullscreen calls go through it.
     */
    private LandLayoutVideo gsyVideoPlayer;

    /**
     * Rotation helper, recreated on each bind; the previous helper's listener is released first.
     */
    private OrientationUtils orientationUtils;

    /**
     * Cover view created in code rather than found in the layout, and reused across binds as the
     * player's thumbnail.
     */
    private ImageView imageView;

    private TextView time;   //视频时长

    private TextView playNum;  //播放次数

    private TextView playChannel;  //播放频道

    private ImageView share;

    private RelativeLayout actionLayout;

    /**
     * Becomes true only when onPrepared runs outside fullscreen, and it gates the fullscreen
     * button; a successful setUp sets it back to false.
     */
    private boolean isPlay;

    /**
     * Source code passed unchanged to play reports and to detail navigation.
     */
    private int from;

    public static final String TAG = "RecyclerView2List";

    private RequestManager req;

    public VideoListItemHolder(Activity activity, View itemView, int from) {
        super(itemView);

        this.mActivity = activity;
        this.from = from;

        this.gsyVideoPlayer = (LandLayoutVideo) itemView.findViewById(R.id.video_item_player);
        this.imageView = new ImageView(mActivity);
        this.time = (TextView) itemView.findViewById(R.id.video_time);
        this.playNum = (TextView) itemView.findViewById(R.id.video_play_num);
        this.playChannel = (TextView) itemView.findViewById(R.id.video_play_channel);
        this.share = (ImageView) itemView.findViewById(R.id.video_share);
        this.actionLayout = (RelativeLayout) itemView.findViewById(R.id.video_action_layout);

        req = Glide.with(mActivity);
    }

    @Override
    public void onBind(final int position, final Video video) {

        //增加封面
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The cover loads asynchronously into the reused view, so the new image replaces the old
        // one when it arrives.
        req.load(video.image).into(imageView);

        // A view can have only one parent, and on reuse the cover is still attached to the player,
        // so it is detached before being handed over again.
        if (imageView.getParent() != null) {
            ((ViewGroup)imageView.getParent()).removeView(imageView);
        }

        gsyVideoPlayer.setThumbImageView(imageView);
        //设置播放URL
        if (gsyVideoPlayer.setUp(video.url, true, null, video.title)) {
            // The row counts as not playing until preparation finishes, so the fullscreen button
            // does nothing for now.
            isPlay = false;
        }
        //是否开启非Wi-Fi 提示
        gsyVideoPlayer.setNeedShowWifiTip(ThemeUtils.isShowWifiTip());
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        //设置旋转
        if (orientationUtils != null) {
            // The old helper's listener is released before a new helper replaces it.
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(mActivity, gsyVideoPlayer);
        // Rotation stays off until onPrepared turns it on.
        orientationUtils.setEnable(false);
        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping fullscreen before the video is prepared does nothing.
                if(isPlay()){
                    orientationUtils.resolveByClick();
                    startWindowFullscreen();
                }
            }
        });
        //是否自动旋转
        gsyVideoPlayer.setRotateViewAuto(true);
        gsyVideoPlayer.setLockLand(true);
        gsyVideoPlayer.setPlayTag(TAG);

        gsyVideoPlayer.setShowFullAnimation(true);
        gsyVideoPlayer.setNeedLockFull(true);

        // The same position is passed to PlayingHolderHelper in onPrepared.
        gsyVideoPlayer.setPlayPosition(position);

        gsyVideoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                    PlayingHolderHelper.setPlayingHolder(VideoListItemHolder.this, position);
                    //上报视频播放数据
                    VideoModel videoModel = new VideoModel(video.news_id, video.url, video.share_url,
                            video.title, video.summary, video.image,video.browse_count,video.like_count,
                            video.dislike_count,video.channel_id,video.labels,video.sn,video.import_time,video.media_name);
                    VideoReporter.getInstance().onVideoPlay(videoModel, from);
                    isPlay = true;
                    orientationUtils.setEnable(true);
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
                if (time != null) {
                    // Hides the duration once the user taps start; a later bind with a nonzero
                    // duration shows it again.
                    time.setVisibility(View.GONE);
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
            }

            @Override
            public void onCompletion() {
                // Completion and stop both switch rotation off and leave isPlay unchanged.
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                super.onClickResume(url, objects);
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                super.onClickResumeFullscreen(url, objects);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.setEnable(false);
                }
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                super.onClickStopFullscreen(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // On error, playback restarts from the current time; startPlayLogic ignores 0, so
                // an error before any progress is not retried.
                startPlayLogic(gsyVideoPlayer.getCurrentTime());
            }
        });

        gsyVideoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {

                if (orientationUtils != null) {
                    // Locking the controls turns rotation off, and unlocking turns it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        if(video.duration == 0.0) {
            time.setVisibility(View.GONE);
        }else {
            // The label is made visible again because an earlier bind or start tap may have hidden
            // it on this recycled row.
            if(time.getVisibility() == View.GONE){
                time.setVisibility(View.VISIBLE);
            }
            time.setText(SettleTimeTools.ConvertToHHmmss(video.duration));
        }

        // Count shown in units of ten thousand: browse_count 23456 gives 2.3456, formatted as
        // "2.3万播放".
        String nums = String.valueOf(getPlayNum(video.browse_count)) + "万播放";
        playNum.setText(nums);

        if(video.media_name != null){
            playChannel.setText(video.media_name);
        } else {
            playChannel.setText("");
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //视频分享
                VideoModel videoModel = new VideoModel(video.news_id, video.url, video.share_url,
                        video.title, video.summary, video.image,video.browse_count,video.like_count,
                        video.dislike_count,video.channel_id,video.labels,video.sn,video.import_time,video.media_name);


                // The reporter instance is checked for null before sharing.
                if (VideoReporter.getInstance() != null) {
                    VideoReporter.getInstance().shareVideo(videoModel);
                }
            }
        });

        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转详情
                VideoModel videoModel = new VideoModel(video.news_id, video.url, video.share_url,
                        video.title, video.summary, video.image,video.browse_count,video.like_count,
                        video.dislike_count,video.channel_id,video.labels,video.sn,video.import_time,video.media_name);

                if (VideoReporter.getInstance() != null) {
                    // Passes the player's current playback position along with the source code.
                    VideoReporter.getInstance().openVideoDetail(videoModel,from,getCurrentPositionWhenPlaying());
                }
            }
        });
    }

    @Override
    public void onRecycled() {
        // Releases the orientation listener and the player, and clears the helper so the next bind
        // creates a fresh one.
        super.onRecycled();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.release();
        }
    }

    public Context getContext() {
        return this.mActivity;
    }

    public boolean isPlay(){
        return isPlay;
    }

    public void startPlayLogic(int curTime) {
        //从指定位置重新开始播放
        if (curTime > 0) {
            // The seek is set before starting, so the restart begins at curTime.
            gsyVideoPlayer.setSeekOnStart(curTime);
            gsyVideoPlayer.startPlayLogic();
        }
    }

    public void startWindowFullscreen() {
        // Does nothing when there is no player or it is already fullscreen.
        if (gsyVideoPlayer != null && !gsyVideoPlayer.isIfCurrentIsFullscreen()) {
            gsyVideoPlayer.startWindowFullscreen(mActivity, true, true);
        }
    }

    public boolean isIfCurrentIsFullscreen(){
        // False when there is no player.
        return  gsyVideoPlayer != null ? gsyVideoPlayer.isIfCurrentIsFullscreen() : false;
    }

    public int getCurrentPositionWhenPlaying(){
        return gsyVideoPlayer.getCurrentPositionWhenPlaying();
    }

    /**
     * 将播放次数转成 xx.x万的形式
     */
    public static double getPlayNum(double num) {

        // Divides by ten thousand; a result under 0.1 is raised to 0.1, and any other result is
        // rounded to one decimal by formatting it and parsing it back. For example, 500 gives 0.05
        // and then 0.1, and 15678 gives 1.5678 and then 1.6.
        double parserNum = num / 10000;
        DecimalFormat df;
        if (parserNum < 0.1) {
            parserNum = 0.1;
        } else {
            df = new DecimalFormat("0.0");
            parserNum = Double.parseDouble(df.format(parserNum));
        }

        return parserNum;
    }
}
