/*
 * Delivers push payloads through PushManager.deliverPayload and checks what the app does: which
 * activity starts, what is logged under the PushCommentUtil tag, which notifications are posted
 * and the badge count. push fails at once if delivery is not accepted. logged looks for an exact
 * message among the tag's log lines. nextStarted drains the application's started-activity queue
 * up to the first intent for a given class. In these payloads type 0 opens an article, type 1
 * opens a video and type 2 raises the badge notification.
 */
package com.solrovia.iimedianewsapp.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elrinix.appbase.helper.ThemeUtils;
import com.igexin.sdk.PushManager;
import com.leethink.badger.BadgeUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.activity.InitialActivity;
import com.solrovia.iimedianewsapp.activity.MineActivity;
import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes through the push client's registered intent service: routing, receipt, client id, switch, badge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    /**
     * Each round advances the looper clock by 100 ms and sleeps 20 ms; the test fails once 30 s of
     * wall time pass, and an interrupt becomes an AssertionError.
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

    static void push(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        // A false return fails the test here rather than in a later wait.
        assertTrue(PushManager.deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean logged(String message) {
        // Matches whole messages only, so "** bind: 1" and "** bind success: 1" never match each
        // other.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushCommentUtil")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** The next started activity of that class, skipping others (services' and the splash's). */
    static Intent nextStarted(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Every skipped intent is consumed, so a later call cannot see it; null comes back when
        // the queue runs out without a match.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(activity.getName()));
        return next;
    }

    @Test
    public void aNewsPushOpensTheArticleOverTheMainScreen() {
        ThemeUtils.saveUserId(app, "10001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        push("{\"type\":0,\"news_id\":7,\"title\":\"国产新款手机芯片发布\",\"channel_id\":2}");
        // The article is started from the main activity, so it is read from that activity's
        // shadow; 7 must come back inside the NEWS_INFO bundle.
        Intent article = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewsContectActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(7, article.getBundleExtra("NEWS_INFO").getInt("news_id"));
        // the receipt reaches the server
        waitUntil(() -> logged("反馈成功：1"));

        main.pause().stop().destroy();
    }

    @Test
    public void aVideoPushOpensTheVideoOverANewMainScreen() {
        // No main screen exists here, unlike the article test.
        push("{\"type\":1,\"news_id\":10,\"title\":\"视频：机器人完成快递分拣\",\"url\":\"/media/robot.mp4\"}");
        Intent video = nextStarted(VideoActivity.class);
        assertEquals(10, video.getBundleExtra("NEWS_INFO").getInt("videoId"));
        // the main screen is started below it
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClientIdReachesTheServerBoundToTheUser() {
        // at the start, without a user, nothing was sent
        assertFalse(logged("** bind: 1"));

        ThemeUtils.saveUserId(app, "10001");
        // the push client starts again and hands its client id to the registered service
        PushManager.getInstance().initialize(app);
        // The bind request is only expected once a user id is saved and the client has started
        // again.
        waitUntil(() -> logged("** bind success: 1"));
    }

    @Test
    public void theSwitchTurnedOffInMineHoldsOverANewStartUntilTurnedOnAgain() {
        ThemeUtils.saveUserId(app, "10001");
        View pushSwitch = Robolectric.buildActivity(MineActivity.class).setup().get().findViewById(R.id.widget_frame4Push);
        // One click on the switch turns push off.
        pushSwitch.performClick();
        // a new start of the app: its push client starts again
        PushManager.getInstance().initialize(app);
        // These deliveries go through deliverPayload directly, and their results are ignored,
        // unlike in push; only the absence of a started article and of any notification is
        // checked.
        PushManager.deliverPayload(app, "{\"type\":0,\"news_id\":7,\"title\":\"国产新款手机芯片发布\",\"channel_id\":2}".getBytes(StandardCharsets.UTF_8));
        PushManager.deliverPayload(app, "{\"type\":2}".getBytes(StandardCharsets.UTF_8));
        assertNull(nextStarted(NewsContectActivity.class));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A second click turns push back on, after which a badge push posts exactly one
        // notification.
        pushSwitch.performClick();
        push("{\"type\":2}");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void badgePushesCountUpAndTheStartClearsThem() {
        ThemeUtils.saveUserId(app, "10001");
        push("{\"type\":2}");
        push("{\"type\":2}");
        // Both badge pushes land on the same notification, id 100, whose text carries the running
        // count of 2.
        Notification badge = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("已为您推荐2条鲜闻", shadowOf(badge).getContentText().toString());
        assertEquals(2, BadgeUtils.getBadgeCount());

        // Building the splash must clear the badge count and then start the main screen.
        Robolectric.buildActivity(InitialActivity.class).setup();
        waitUntil(() -> BadgeUtils.getBadgeCount() == 0);
        waitUntil(() -> nextStarted(MainActivity.class) != null);
    }
}
