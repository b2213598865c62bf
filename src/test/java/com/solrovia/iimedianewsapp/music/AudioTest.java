/*
 * Exercises background music on articles and "我的", the main screen's radio bar, MusicService and
 * the lock-screen player, all observed through ShadowMediaPlayer rather than through the app's own
 * state. device installs a media info provider so every source prepares. It also installs a create
 * listener that collects each new player's shadow into players. plays then scans that list for a
 * started player on a given URL. Playback is triggered by clicks or broadcasts, and waitUntil
 * idles the main looper in 100 ms steps until a condition holds or 30 seconds of wall time pass.
 */
package com.solrovia.iimedianewsapp.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.activity.LockScreenActivity;
import com.solrovia.iimedianewsapp.activity.MineActivity;
import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.service.MusicService;
import com.solrovia.iimedianewsapp.util.LockScreenHelper;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.RedioList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background music on articles and "我的", the main screen's radio bar, the lock-screen player. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Set once per class; media URLs are built from it and must equal, as data sources, what the
     * app gives its players.
     */
    private static String base;
    /**
     * plays holds this list's lock while iterating, since the create listener adds to it whenever
     * the app builds a MediaPlayer; shadows are never removed, so stopped or paused players stay
     * listed.
     */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    private final Application app = RuntimeEnvironment.getApplication();
    private final CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    @BeforeClass
    public static void server() {
        base = TestServer.ensureStarted();
    }

    @Before
    public void device() {
        // every stream loads; the radio's last a second, the music ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(base + "/media/radio1.wav")) ? 1000 : 600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Fails through assertTrue once 30 s of wall time pass without the condition. Each round
     * advances the looper clock by 100 ms and sleeps 20 ms. An interrupt is rethrown as
     * AssertionError because neither BooleanSupplier nor this method declares checked exceptions.
     */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a player plays the stream at the url (null: any stream). */
    private boolean plays(String url) {
        // A null url matches any STARTED player; otherwise the url is converted to a DataSource
        // and compared with the source each player was given.
        synchronized (players) {
            for (ShadowMediaPlayer p : players) {
                if (p.getState() == ShadowMediaPlayer.State.STARTED
                        && (url == null || DataSource.toDataSource(url).equals(p.getDataSource()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backgroundMusicPlaysOnAnArticleAndStopsFromMine() throws Exception {
        // the splash fetches the server's music list
        NetRequests.fetchBackgroundMusic(app, coreAction);
        // The article's music button is only awaited after the music manager reports the fetched
        // list as playable.
        waitUntil(() -> SampleApplicationLike.getInstance().getMusicManager().isPlayable(app));

        ActivityController<NewsContectActivity> article = Robolectric.buildActivity(NewsContectActivity.class,
                NewsContectActivity.buildIntentWithSkip(app, 1, "城市地铁新线今日开通运营", "", "", 0, 0, 1, "", 0, 0, "", 0, "", "", "")).setup();
        View articleButton = article.get().findViewById(R.id.fab_bg_music);
        waitUntil(() -> articleButton.getVisibility() == View.VISIBLE);
        articleButton.performClick();
        waitUntil(() -> plays(null));
        List<String> music = SampleApplicationLike.getInstance().getMusicManager().getUrls();
        // get(1) and get(2) are reached only if the earlier entries do not match, so the list
        // needs three entries unless one of the first two is playing.
        assertTrue(plays(music.get(0)) || plays(music.get(1)) || plays(music.get(2)));

        Thread.sleep(600); // no double click
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        View mineButton = mine.get().findViewById(R.id.fab_bg_music);
        waitUntil(() -> mineButton.getVisibility() == View.VISIBLE);
        mineButton.performClick();
        // Stopping from the mine screen leaves no STARTED player, and the next line requires at
        // least one PAUSED player rather than none at all.
        waitUntil(() -> !plays(null));
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.PAUSED));

        // Destroying both activities lets them release what they hold before the next test.
        mine.pause().stop().destroy();
        article.pause().stop().destroy();
    }

    @Test
    public void theRadioBarPlaysTheRolesInTurnAndAVideoStopsIt() {
        // A single 要闻 channel is written and the lists reloaded before the main screen opens; the
        // feed is then expected to hold more than six rows, with the radio play button among them.
        coreAction.getLiteOrmManage().writerData(Collections.singletonList(new ChannelItemModel(1, "要闻", 0, 1)), new ArrayList<>());
        coreAction.getLiteOrmManage().updateLists();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.mListViewR);
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 6);
        // Exact 1080x20000 specs lay out every row at once, so findViewById finds the play button
        // wherever the radio row sits.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        View play = feed.findViewById(R.id.imgVplay);

        // the radio row started the radio service; the system runs it
        Intent started;
        // Drains started services until the MusicService intent appears; if the queue runs out,
        // started is null and getComponent throws, failing the test.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MusicService.class.getName()));
        // Robolectric does not run started services by itself, so the captured intent is replayed
        // through create and onStartCommand with flags 0 and start id 1.
        ServiceController<MusicService> radio = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1);

        play.performClick();
        waitUntil(() -> plays(base + "/media/radio1.wav"));
        // the first role ends, the next one follows
        waitUntil(() -> plays(base + "/media/radio2.wav"));
        assertEquals("财经主播", ((TextView) main.findViewById(R.id.tvRedioName)).getText().toString());

        // Only create is called on the video activity; the radio must stop and the radio control
        // bar must be GONE after that step alone.
        Robolectric.buildActivity(VideoActivity.class, VideoActivity.createShortIntent(app, 10, base + "/media/robot.mp4", "", "视频", "", "", 0)).create();
        waitUntil(() -> !plays(null));
        assertEquals(View.GONE, main.findViewById(R.id.layout_redio_control).getVisibility());

        radio.destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void theRadioServiceSurvivesAnEarlyPauseAndNextWhilePausedPlaysTheNextRole() {
        // Roles come as two parallel lists: the name and the stream at the same index make one
        // role.
        Intent start = new Intent(app, MusicService.class)
                .putStringArrayListExtra("names", new ArrayList<>(Arrays.asList("晨间主播", "财经主播")))
                .putStringArrayListExtra("targets", new ArrayList<>(Arrays.asList(base + "/media/radio1.wav", base + "/media/radio2.wav")));
        ServiceController<MusicService> radio = Robolectric.buildService(MusicService.class, start).create();
        // The pause broadcast comes after create but before onStartCommand, and the looper is
        // idled so it is delivered; playback must still start from the play broadcast below.
        app.sendBroadcast(new Intent("com.solrovia.iimedianewsapp.pausemusic"));
        shadowOf(Looper.getMainLooper()).idle();
        radio.startCommand(0, 1);

        app.sendBroadcast(new Intent("com.solrovia.iimedianewsapp.playmusic"));
        waitUntil(() -> plays(base + "/media/radio1.wav"));
        app.sendBroadcast(new Intent("com.solrovia.iimedianewsapp.pausemusic"));
        waitUntil(() -> !plays(null));
        // Next is sent while paused, and the second role's stream must start without a separate
        // play.
        app.sendBroadcast(new Intent("com.solrovia.iimedianewsapp.nextmusic"));
        waitUntil(() -> plays(base + "/media/radio2.wav"));

        radio.destroy();
    }

    @Test
    public void theLockScreenPlayerShowsTheRadioRolesAndPlays() {
        LockScreenHelper.start(app, coreAction);
        // peek waits without consuming, so the following get takes the same lock-screen intent.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        Activity player = controller.get();
        assertTrue(((TextView) player.findViewById(R.id.voice_subtitle)).getText().toString().endsWith("晨间主播"));
        player.findViewById(R.id.voice_play).performClick();
        waitUntil(() -> plays(base + "/media/radio1.wav"));

        // The subtitle moves to the second role at once, but the test clicks play again before
        // expecting radio2 to play.
        player.findViewById(R.id.voice_next).performClick();
        assertTrue(((TextView) player.findViewById(R.id.voice_subtitle)).getText().toString().endsWith("财经主播"));
        player.findViewById(R.id.voice_play).performClick();
        waitUntil(() -> plays(base + "/media/radio2.wav"));

        controller.pause().stop().destroy();
    }

    @Test
    public void theLockScreenPlayerClosesWithoutRadioRoles() {
        // An empty RedioList in the memo gives the voice player no roles, and the activity must
        // already be finishing when setup returns.
        RedioList none = new RedioList();
        none.result = new ArrayList<>();
        coreAction.getMemo().put(none);
        Activity player = Robolectric.buildActivity(LockScreenActivity.class,
                LockScreenActivity.newIntent(app, LockScreenActivity.TYPE_VOICE)).setup().get();
        assertTrue(player.isFinishing());
    }
}
