/*
 * Checks that BackgroundPlayerService changes playState on PLAY, PAUSE and NEXT broadcasts and
 * answers with PLAY_ACTIVITY and PAUSE_ACTIVITY. All of these actions share one prefix. The URL
 * list arrives on an INIT intent handed to onBind. Each broadcast is followed by idling the main
 * looper, so the service's receiver runs before the asserts.
 */
package com.solrovia.iimedianewsapp.service;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayerServiceTest {
    /**
     * Prefix shared by the INIT action, the commands sent to the service and the replies it
     * broadcasts.
     */
    private static final String ACTION = "com.solrovia.iimedianewsapp.BackgroundPlayerService.";

    @Test
    public void playPauseAndNextBroadcastsDriveTheMusicList() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/m1.mp3", "http://127.0.0.1/m2.mp3"));
        for (String url : urls) {
            // Registered media info lets ShadowMediaPlayer prepare both URLs, each lasting 60000
            // ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, BackgroundPlayerService.class).setAction(ACTION + "INIT");
        init.putStringArrayListExtra("BG_URLS", urls);
        ServiceController<BackgroundPlayerService> controller = Robolectric.buildService(BackgroundPlayerService.class, init).create();
        BackgroundPlayerService service = controller.get();
        // create does not deliver the intent, so onBind is called by hand to hand over the URL
        // list.
        service.onBind(init);

        // INDEX 3 lies beyond the two URLs; the expected result is still playState 1.
        app.sendBroadcast(new Intent(ACTION + "PLAY").putExtra("INDEX", 3));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, service.playState);
        assertEquals(ACTION + "PLAY_ACTIVITY", lastBroadcast(app));

        app.sendBroadcast(new Intent(ACTION + "PAUSE"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // In this test playState 1 follows PLAY and NEXT, and 2 follows PAUSE.
        assertEquals(2, service.playState);
        assertEquals(ACTION + "PAUSE_ACTIVITY", lastBroadcast(app));

        app.sendBroadcast(new Intent(ACTION + "NEXT"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, service.playState);
        controller.destroy();
    }

    /**
     * Action of the most recent broadcast sent through the application; get throws if none was
     * sent.
     */
    private static String lastBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
