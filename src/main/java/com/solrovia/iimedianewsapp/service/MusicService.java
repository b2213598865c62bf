/*
 * Runs a background audio player driven by broadcasts. onStart creates the MusicPlayer once and
 * loads the playlists from the first start intent, and a receiver registered in onCreate maps the
 * play, pause, next and close actions onto the player. The handler given to the player turns the
 * player's messages into broadcasts for the rest of the app. currentIndex selects the entry in
 * targets to play; next advances it and announces the new position. Playback by URL runs on a new
 * thread each time, so the receiver, which runs on the main thread, is not blocked.
 */
package com.solrovia.iimedianewsapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.solrovia.iimedianewsapp.music.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
    private static String tag = "MusicService";
    private MusicPlayer player;
    private BroadcastReceiver receiver = null;

    /**
     * names, avatars, roles and targets are parallel lists indexed by currentIndex; they are
     * filled only from a start intent that arrives while names is empty.
     */
    private List<String> names = new ArrayList<String>();

    private List<String> avatars = new ArrayList<String>();

    private List<String> roles = new ArrayList<String>();

    private List<String> targets = new ArrayList<String>();
    /**
     * Position in the playlist; only the next action changes it, wrapping to 0 past the end of
     * names.
     */
    private int currentIndex = 0;
    /**
     * Created with the thread that builds the service, so the player's messages become broadcasts
     * there. what 0 announces a move to the next item, and 3 and 4 both announce that preparation
     * is done; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    Intent intent0 = new Intent();
                    intent0.setAction("com.solrovia.iimedianewsapp.NEXT_REDIO");
                    sendBroadcast(intent0);
                    break;

                case 3:
                    Intent intent = new Intent();
                    intent.setAction("com.solrovia.iimedianewsapp.PREPARED_OK");
                    sendBroadcast(intent);
                    break;

                case 4:
                    Intent intent2 = new Intent();
                    intent2.setAction("com.solrovia.iimedianewsapp.PREPARED_OK");
                    sendBroadcast(intent2);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        Log.e(tag, "MusicSerice onCreate()");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Until onStart has created the player, every action except close is ignored, so
                // close can still stop a service that never received a playlist.
                if (player == null && !"com.solrovia.iimedianewsapp.closemusics".equals(intent.getAction())) {
                    return;
                }
                if ("com.solrovia.iimedianewsapp.playmusic".equals(intent.getAction())) {
                    // 0: stopped, 2: paused
                    if (player.getPlayState() == 0) {
                        // From the stopped state the current target URL is played on a new thread;
                        // from paused, play resumes without reloading; while playing, nothing
                        // happens.
                        if (MusicService.this.targets != null
                                && MusicService.this.targets.size() > 0) {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    player.playUrl(targets.get(currentIndex));
                                }
                            }).start();

                        }
                    } else if (player.getPlayState() == 2) {
                        player.play();
                    }
                } else if ("com.solrovia.iimedianewsapp.pausemusic".equals(intent.getAction())) {
                    // 1: playing
                    if (player.getPlayState() == 1) {
                        player.pause();
                    }
                } else if ("com.solrovia.iimedianewsapp.nextmusic".equals(intent.getAction())) {

                    // Wraps on the size of names. For example, with three entries and currentIndex
                    // 2, index 3 is not below 3, so it becomes 0.
                    int index = (currentIndex + 1);
                    if (names.size() <= index) {
                        index = 0;
                    }
                    currentIndex = index;
                    // The new item is loaded only when something was playing or paused; from the
                    // stopped state only the index moves, and the next play action uses it.
                    if (player.getPlayState() == 1) {
                        player.pause();
                        new Thread(new Runnable() {
                            public void run() {
                                player.playUrl(targets.get(currentIndex));

                            }
                        }).start();
                    } else if (player.getPlayState() == 2) {
                        new Thread(new Runnable() {
                            public void run() {
                                player.playUrl(targets.get(currentIndex));
                            }
                        }).start();
                    }
                    // The new index is broadcast in every case, so listeners can update the
                    // selected item.
                    Intent backIntent = new Intent();
                    backIntent.setAction("com.solrovia.iimedianewsapp.CHANGE_REDIO_ITEM");
                    backIntent.putExtra("mposition", currentIndex);
                    sendBroadcast(backIntent);
                } else if ("com.solrovia.iimedianewsapp.setmusics".equals(intent.getAction())) {

                } else if ("com.solrovia.iimedianewsapp.closemusics".equals(intent.getAction())) {
                    // Stopping runs onDestroy, which releases the player and unregisters this
                    // receiver.
                    stopSelf();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.playmusic");
        filter.addAction("com.solrovia.iimedianewsapp.pausemusic");
        filter.addAction("com.solrovia.iimedianewsapp.nextmusic");
        filter.addAction("com.solrovia.iimedianewsapp.setmusics");
        filter.addAction("com.solrovia.iimedianewsapp.closemusics");
        registerReceiver(receiver, filter);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent means the system recreated the service after killing it and no playlist is
        // available, so the service announces the restart with a broadcast and stops this
        // instance.
        if (intent == null) {
            Log.e(tag, "MusicSerice onStart() for Restart");
            Intent intent1 = new Intent();
            intent1.setAction("com.solrovia.iimedianewsapp.RESTART_SERVICE");
            sendBroadcast(intent1);
            stopSelf();
        } else {
            Log.e(tag, "MusicSerice onStart()");
            // The player is created once per service instance and given the handler, so its
            // messages come back as broadcasts.
            if (player == null) {
                player = new MusicPlayer();
                player.setHandler(this.handler);
            }
            // Later starts keep the existing playlists, so a new list takes effect only after the
            // service is destroyed and started again.
            if (names.size() == 0) {
                names = intent.getStringArrayListExtra("names");
                roles = intent.getStringArrayListExtra("roles");
                avatars = intent.getStringArrayListExtra("avaters");
                targets = intent.getStringArrayListExtra("targets");
                player.setPlaylists(intent.getStringArrayListExtra("names"),
                        intent.getStringArrayListExtra("roles"),
                        intent.getStringArrayListExtra("avaters"),
                        intent.getStringArrayListExtra("targets"));
            }
            super.onStart(intent, startId);
        }
    }

    @Override
    public void onDestroy() {
        Log.e(tag, "MusicSerice onDestroy()");
        if (player != null) {
            player.release();
            player = null;
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(tag, "MusicSerice onBind()");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(tag, "MusicSerice onUnbind()");
        return super.onUnbind(intent);
    }
}
