/*
 * Wraps an Android MediaPlayer for streaming audio. It can drive a SeekBar and a play-button icon
 * and reports state through a Handler set with setHandler. Each constructor starts a Timer that
 * fires every second on its own thread. While the player is playing and the bar is not pressed,
 * the timer posts to progressHandler, which moves the bar on that Handler's thread. release
 * cancels the timer and frees the player under the same lock the timer task holds, so the task
 * never reads a half-released player.
 */
package com.solrovia.iimedianewsapp.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer;    // 媒体播放器
    private SeekBar seekBar;           // 拖动条
    private ImageView playButton;      // 播放按钮
    private Handler stateHandler;      // 状态提示
    private int bufferState = 0;       // 缓冲状态
    /**
     * Set to 1 by play and by a successful playUrl, to 2 by pause and to 0 by release.
     */
    private int playState = 0; // 0未播放, 1正在播放, 2播放暂停
    private Timer timer = new Timer(); // 定时器

    public MusicPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts at once and repeats every 1000 ms. Without a SeekBar the task never posts
        // anything.
        timer.schedule(progressTask, 0, 1000);
    }

    public MusicPlayer(SeekBar seekBar, ImageView playButton) {
        this.seekBar = seekBar;
        this.playButton = playButton;

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer.schedule(progressTask, 0, 1000);
    }

    public void setHandler(Handler handler) {
        stateHandler = handler;
    }

    public void setPlaylists(List<String> ids, List<String> images, List<String> urls, List<String> titles) {

    }

    public void play() {
        mediaPlayer.start();

        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        }

        playState = 1;
    }

    public void playUrl(String url) {
        try {
            // reset returns the player to the idle state, where setDataSource is allowed.
            // prepare() is synchronous and blocks the calling thread while the stream opens. A
            // failure is only printed and leaves playState unchanged; bufferState is reset either
            // way.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();  // 准备

            if (playButton != null) {
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }

            playState = 1;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        bufferState = 0;
    }

    public void pause() {
        mediaPlayer.pause();

        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }

        playState = 2;
    }

    public void notifyProgress() {
        if (mediaPlayer != null && stateHandler != null) {
            // Message 0 tells the state handler that progress changed; onCompletion also sends it.
            stateHandler.sendEmptyMessage(0);
        }
    }

    public void release() {
        timer.cancel();

        if (mediaPlayer != null) {
            if (playButton != null) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }

            if (seekBar != null) {
                seekBar.setProgress(0);
            }

            playState = 0;
            // Shares the monitor with progressTask, so the timer thread cannot call isPlaying
            // between stop and the field being set to null.
            synchronized (this) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyProgress();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            // The buffered percentage (0 to 100) is used unchanged as the secondary progress, so
            // it lines up with the bar only when the bar's max is 100.
            seekBar.setSecondaryProgress(percent);

            int duration = mediaPlayer.getDuration();
            int currentProgress = duration > 0 ? seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration : 0;
        }

        // 缓冲监测
        if (mediaPlayer.getCurrentPosition() > 0 && bufferState != 3) {
            bufferState = 3;

            if (stateHandler != null) {
                stateHandler.sendEmptyMessage(3);
            }
        } else if (mediaPlayer.getCurrentPosition() <= 0 && bufferState != 4) {
            bufferState = 4;

            if (stateHandler != null) {
                stateHandler.sendEmptyMessage(4);
            }
        }
    }

    // 进度监测
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                return;
            }

            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            if (duration > 0 && seekBar != null) {
                // Scales the position to the bar range. With max 100, position 30000 and duration
                // 120000 this gives 25.
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
            }
        }
    };

    TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            // 播放时,若用户没有正在拖动进度条,就设置进度
            synchronized (MusicPlayer.this) {
                // isPressed is true while the user holds the bar, so timer updates do not move the
                // thumb away from the user's finger.
                if (mediaPlayer != null && seekBar != null && mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                    progressHandler.sendEmptyMessage(0);
                }
            }
        }
    };

    public int getPlayState() {
        return playState;
    }
}
