package com.solrovia.iimedianewsapp.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.activity.InitialActivity;
import com.solrovia.iimedianewsapp.activity.PhotoNewsContentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.receiver.PushTest.nextStarted;
import static com.solrovia.iimedianewsapp.receiver.PushTest.push;
import static com.solrovia.iimedianewsapp.receiver.PushTest.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push while the app is not running. Its own sandbox (the listed package makes it one):
 * PushCommentUtil keeps the core of the application that first loaded it, and the splash must read
 * the push flag from the store the push wrote it to, as in one process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solrovia.iimedianewsapp.receiver")
public class PushColdStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    @Test
    public void aPushWhenTheAppIsNotRunningOpensThroughTheSplash() {
        ThemeUtils.saveUserId(app, "10002");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());

        push("{\"type\":0,\"news_id\":9,\"level\":3,\"title\":\"组图：航天发射现场\",\"channel_id\":2}");
        Robolectric.buildActivity(InitialActivity.class, nextStarted(InitialActivity.class)).setup();
        final Intent[] photos = new Intent[1];
        waitUntil(() -> (photos[0] = nextStarted(PhotoNewsContentActivity.class)) != null);

        // leaving it opens the main screen once: the push flag is cleared
        Robolectric.buildActivity(PhotoNewsContentActivity.class, photos[0]).setup().get().finish();
        assertTrue(nextStarted(MainActivity.class) != null);
        assertFalse(SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver());
    }

}
