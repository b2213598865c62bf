/*
 * The service owns one MusicPlayer, the URL list, the current index and playState. The list is
 * replaced only when a binding intent carries INIT. The receiver and the player's completion
 * handler both funnel into play, playTrack and pause, which keep playState and index in step.
 * Every state change is announced as a broadcast.
 */
package com.solrovia.iimedianewsapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.solrovia.iimedianewsapp.music.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Background music of the articles and "我的": plays the music list handed with INIT, driven by
 * the PLAY (INDEX), PAUSE and NEXT broadcasts of MusicPlayButton, and tells the screens of
 * every change with PLAY_ACTIVITY / PAUSE_ACTIVITY.
 */
public class BackgroundPlayerService extends Service {
    /**
     * Every action this service sends or receives is this prefix plus a suffix such as PLAY.
     * Senders must build the same strings.
     */
    private static final String ACTION = "com.solrovia.iimedianewsapp.BackgroundPlayerService.";

    // 0未播放, 1正在播放, 2播放暂停
    public int playState = 0;

    private final IBinder binder = new BackgroundPlayerBinder();
    private MusicPlayer player;
    private List<String> urls = new ArrayList<String>();
    /**
     * A value of -1 means no track has been chosen yet. NEXT from here gives (-1 + 1) % size = 0,
     * the first track.
     */
    private int index = -1;

    public class BackgroundPlayerBinder extends Binder {
        public BackgroundPlayerService getService() {
            return BackgroundPlayerService.this;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((ACTION + "PLAY").equals(action)) {
                play(intent.getIntExtra("INDEX", 0));
            } else if ((ACTION + "PAUSE").equals(action)) {
                pause();
            } else if ((ACTION + "NEXT").equals(action)) {
                // NEXT wraps around. With 3 URLs and index 2, playTrack(3) picks 3 % 3 = 0.
                playTrack(index + 1);
            }
        }
    };

    // MusicPlayer reports the end of a track with what 0: the next one follows
    private Handler completionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A track end advances only while playing. While paused or stopped, the completion is
            // ignored.
            if (msg.what == 0 && playState == 1) {
                playTrack(index + 1);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MusicPlayer();
        player.setHandler(completionHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION + "PLAY");
        filter.addAction(ACTION + "PAUSE");
        filter.addAction(ACTION + "NEXT");
        registerReceiver(receiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The list changes only for an INIT intent with a non-null BG_URLS list. Otherwise the
        // previous list, empty at first, stays.
        if ((ACTION + "INIT").equals(intent.getAction())) {
            List<String> list = intent.getStringArrayListExtra("BG_URLS");
            if (list != null) {
                urls = list;
            }
        }
        return binder;
    }

    private void play(int n) {
        // Math.max keeps the modulo from dividing by zero on an empty list. With 3 URLs, index 1
        // and paused, PLAY with INDEX 4 gives 4 % 3 = 1, so the paused track resumes without
        // reloading.
        if (playState == 2 && (n % Math.max(urls.size(), 1)) == index) {
            player.play();
            playState = 1;
            sendBroadcast(new Intent(ACTION + "PLAY_ACTIVITY"));
        } else {
            playTrack(n);
        }
    }

    private void playTrack(int n) {
        // With no URLs, the state and index stay as they are and no broadcast is sent.
        if (urls.isEmpty()) {
            return;
        }
        index = n % urls.size();
        player.playUrl(urls.get(index));
        player.play();
        playState = 1;
        sendBroadcast(new Intent(ACTION + "PLAY_ACTIVITY"));
    }

    private void pause() {
        // Pause acts only while playing, so repeated PAUSE broadcasts send only one
        // PAUSE_ACTIVITY.
        if (playState == 1) {
            player.pause();
            playState = 2;
            sendBroadcast(new Intent(ACTION + "PAUSE_ACTIVITY"));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        player.release();
        super.onDestroy();
    }
}
