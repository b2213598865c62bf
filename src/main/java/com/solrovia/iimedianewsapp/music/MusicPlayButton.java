/*
 * Controls a floating music icon. Clicks send play, pause or next broadcasts to the background
 * player, and the icon shows the playback state with a rotation animation. togglePlayback picks
 * the broadcast from the click timing and the local playing flag; onStateChanged lets the status
 * the player reports overwrite that flag. Slide-in and slide-out only run while the icon is
 * neither playing nor rotating and animation is enabled. hideTooltip drops the icon reference,
 * after which rotation, sliding and the visibility check skip the view.
 */
package com.solrovia.iimedianewsapp.music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.view.tooltip.Tooltip;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Core.CoreAction;

/**
 * 播放器浮动按钮
 *
 */
public class MusicPlayButton {
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    private Activity activity; // 内容上下文
    private ImageView icon; // 图标

    private boolean playing = false; // 播放中=true, 暂停=false
    /**
     * True while the rotation animation runs. Both slide methods refuse to start while it is set.
     */
    private boolean animating = false;
    private boolean keepVisible = false;
    private boolean animationEnabled = false;

    // 动画之一
    private Animation rotateAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    public MusicPlayButton(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.icon = imageView;
        this.icon.setImageResource(R.drawable.playm3);
        playing = false;

        // 旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.rotating);
        // A linear interpolator keeps the rotation at constant speed, without easing at the start
        // and end of each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // 右侧进出动画
        slideInAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_right);
        slideInAnimation.setInterpolator(new LinearInterpolator());
        slideOutAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_right);
        slideOutAnimation.setInterpolator(new LinearInterpolator());
    }

    public void hideTooltip(){
        Tooltip.removeAll(activity);
        icon = null;
    }

    /**
     * 按钮点击后切换播放或暂停
     * @param id 作为 INDEX 传给播放服务
     * @return 播放后返回true
     */
    public boolean togglePlayback(int id) {
        // Stays true for both the next and play paths. Only the pause path returns false.
        boolean isPlay = true;

        // 切换下一首
        if (ScreenUtils.isFastDoubleClick()) {
            Intent intent = new Intent("com.solrovia.iimedianewsapp.BackgroundPlayerService.NEXT");
            activity.sendBroadcast(intent);

            updatePlaying(true);
        } else if (playing) {
            // Pause current
            Intent intent = new Intent("com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE");
            activity.sendBroadcast(intent);
            updatePlaying(false);

            isPlay = false;
        } else {
            // Playback
            Intent intent = new Intent("com.solrovia.iimedianewsapp.BackgroundPlayerService.PLAY");
            // The caller's id reaches the player service as the INDEX extra.
            intent.putExtra("INDEX", id);
            activity.sendBroadcast(intent);

            // The double-click hint is shown only while the stored count is below 2. After each
            // showing, the count is updated through updateTipDoubleClickBgMusic.
            if(coreAction.getSharedPreferencesFilesMgr().getTipDoubleClickBgMusic() < 2){
                // Tooltip 101 is anchored to the left of the icon. It appears after 800 ms and
                // closes on a touch or after 4000 ms.
                Tooltip.make(activity, new Tooltip.Builder(101)
                        .anchor(icon, Tooltip.Gravity.LEFT)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 4000L)
                        .showDelay(800L)
                        .activateDelay(300L)
                        .text("快速双击可以切换下一首哦")
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
                ).show();
                coreAction.getSharedPreferencesFilesMgr().updateTipDoubleClickBgMusic();
            }
            updatePlaying(true);
        }

        return isPlay;
    }

    public boolean isIconVisible() {
        // A null icon, as left by hideTooltip, counts as not visible.
        if (icon != null && icon.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    // Hold image show
    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }

    public boolean isKeepVisible() {
        return keepVisible;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    // 播放状态事件处理
    public void onStateChanged(int status) {
        // Only status 1 counts as playing. Any other value stops the rotation.
        if (status == 1) {
            playing = true;
        } else {
            playing = false;
        }

        if (playing) {
            setRotating(true);
        } else {
            setRotating(false);
        }
    }

    private void updatePlaying(boolean play) {
        playing = play;

        if (playing) {
            setRotating(true);
        } else {
            setRotating(false);
        }
    }

    public void setRotating(boolean rotate) {
        if (icon != null) {
            if (rotate) {
                animating = true;
                icon.startAnimation(rotateAnimation);
            } else {
                animating = false;
                icon.clearAnimation();
            }
        }
    }

    public void slideIn() {
        // The icon is made visible right after the slide-in starts, so the animation is drawn.
        if (icon != null && !playing && !animating && animationEnabled) {
            icon.clearAnimation();
            icon.startAnimation(slideInAnimation);
            icon.setVisibility(View.VISIBLE);
        }
    }

    public void slideOut() {
        if (icon != null && !playing && !animating && animationEnabled) {
            icon.clearAnimation();
            // The listener is replaced on each call. The icon becomes GONE only when the animation
            // ends, so it stays visible while sliding, and the null check covers hideTooltip
            // clearing the icon mid-animation.
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (icon != null) {
                        icon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            icon.startAnimation(slideOutAnimation);
        }
    }

}
